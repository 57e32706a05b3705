/*
 * Reads single values from the event and locale tables through MyDbHandler's shared handle, and
 * wraps null-or-empty checks for strings and lists. Every reader goes through readFirst, which
 * takes the handle, runs one query, keeps only the first value and releases the handle on each
 * call. When the row or its value is missing, readFirst gives back the caller's default instead.
 */
package com.torbevo.activity_feed.common;

import android.content.Context;
import android.database.Cursor;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.MyDbHandler;

import java.util.List;

/**
 * Event settings and locale strings that interactors share.
 */
public class AFBaseInteractor {

    /**
     * That column of the event row, or "" when there is no value.
     */
    public String getEventElement(Context context, String column) {
        // Only the first row of event is read, and an unknown column makes the query fail.
        return readFirst(context, "SELECT " + column + " FROM event LIMIT 1", null, "");
    }

    /**
     * False only when the event's name_order is "last".
     */
    public boolean isNameOrderFirst(Context context) {
        // A missing or empty name_order gives "", so first-name order is the default.
        return !getEventElement(context, "name_order").equals("last");
    }

    /**
     * The locale table's text for key, or the key itself when none is stored.
     */
    public String getLocale(Context context, String key) {
        return readFirst(context, "SELECT value FROM locale WHERE key = ?", new String[]{key}, key);
    }

    public boolean isTextEmpty(String text) {
        return Utility.isTextEmpty(text);
    }

    public boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    private String readFirst(Context context, String sql, String[] args, String orElse) {
        MyDbHandler handler = MyDbHandler.getInstance(context);
        try (Cursor cursor = handler.getDBObject(0).rawQuery(sql, args)) {
            // A null or blank value counts as missing: a stored " " gives orElse.
            return cursor.moveToFirst() && !Utility.isTextEmpty(cursor.getString(0)) ? cursor.getString(0) : orElse;
        } finally {
            // Runs after try-with-resources has closed the cursor, and balances the getDBObject
            // above even when the query throws.
            handler.closeDb();
        }
    }
}
