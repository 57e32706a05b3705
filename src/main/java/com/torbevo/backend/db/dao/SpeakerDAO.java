/*
 * Builds parameterized SQLite queries over the speakers and sessions tables and maps each row into
 * SpeakerData. Each public method takes the shared handle from MyDbHandler and reads through a
 * cursor that try-with-resources closes. It then releases the handle with closeDb in finally. read
 * fills the fields that the list and the detail share, and getSpeakerDetail adds the session
 * names.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.SpeakerData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the speakers table through MyDbHandler's shared handle.
 */
public class SpeakerDAO {
    private final MyDbHandler handler;

    private SpeakerDAO(Context context) {
        handler = MyDbHandler.getInstance(context);
    }

    public static SpeakerDAO getInstance(Context context) {
        // Returns a new object on each call, but all of them share MyDbHandler's single handler.
        return new SpeakerDAO(context);
    }

    /**
     * Speakers ordered by first then last name, case folded. A null or empty filter means none:
     * sessionId must be one of the comma-separated ids in sessionList, and every space-separated
     * word of searchQuery must occur in the first or the last name.
     */
    public List<SpeakerData> getSpeakerList(String sessionId, String searchQuery, String category, String type) {
        // Starts with an always-true "1" so each filter can be appended with AND.
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<>();
        if (!Utility.isTextEmpty(sessionId)) {
            where.append(" AND instr(',' || replace(sessionList, ' ', '') || ',', ?) > 0");
            // Both sides are wrapped in commas, and spaces are stripped from sessionList, so only
            // whole ids match: with sessionList "3, 12" the text ",3,12," contains ",12," but not
            // ",1,".
            args.add("," + sessionId.trim() + ",");
        }
        if (!Utility.isTextEmpty(category)) {
            where.append(" AND speakerCategory = ?");
            args.add(category);
        }
        if (!Utility.isTextEmpty(type)) {
            where.append(" AND type = ?");
            args.add(type);
        }
        // Words are lower-cased here and the names with lower() in SQL, so matching ignores ASCII
        // case. Splitting on single spaces leaves empty words where spaces are doubled, and the
        // isEmpty check skips those. "jo sm" matches "John Smith", since each word may hit either
        // name.
        for (String word : searchQuery == null ? new String[0] : searchQuery.toLowerCase().split(" ")) {
            if (!word.isEmpty()) {
                where.append(" AND (instr(lower(firstName), ?) > 0 OR instr(lower(lastName), ?) > 0)");
                // Added twice because the clause has two placeholders.
                args.add(word);
                args.add(word);
            }
        }
        SQLiteDatabase db = handler.getDBObject(0);
        List<SpeakerData> list = new ArrayList<>();
        // The placeholders are bound in args order, which is the same order in which the clauses
        // were appended.
        try (Cursor cursor = db.rawQuery("SELECT * FROM speakers WHERE " + where
                + " ORDER BY firstName COLLATE NOCASE, lastName COLLATE NOCASE", args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            // Releases the shared handle after the cursor closes, even when read throws.
            handler.closeDb();
        }
        return list;
    }

    /**
     * The distinct non-empty speaker categories, sorted.
     */
    public List<String> getCategories() {
        SQLiteDatabase db = handler.getDBObject(0);
        List<String> categories = new ArrayList<>();
        // Null and empty categories are left out, so with no categorized speakers the list is
        // empty.
        try (Cursor cursor = db.rawQuery("SELECT DISTINCT speakerCategory FROM speakers"
                + " WHERE speakerCategory IS NOT NULL AND speakerCategory != '' ORDER BY speakerCategory", null)) {
            while (cursor.moveToNext()) {
                categories.add(cursor.getString(0));
            }
        } finally {
            handler.closeDb();
        }
        return categories;
    }

    /**
     * The speaker with this id, with the names of its sessions; null when there is none.
     */
    public SpeakerData getSpeakerDetail(String id) {
        SQLiteDatabase db = handler.getDBObject(0);
        try (Cursor cursor = db.rawQuery("SELECT * FROM speakers WHERE id = ?", new String[]{id})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SpeakerData speaker = read(cursor);
            // Read before the nested query, while the cursor is still on the speaker row.
            String sessionList = cursor.getString(cursor.getColumnIndexOrThrow("sessionList"));
            speaker.sessions = new ArrayList<>();
            // The list filter in reverse: each session's comma-wrapped id is searched for in the
            // comma-wrapped sessionList, so "3, 12" gives sessions 3 and 12 but not 1. There is no
            // ORDER BY, so the names' order is not tied to sessionList.
            try (Cursor sessions = db.rawQuery("SELECT name FROM sessions WHERE instr(?, ',' || id || ',') > 0",
                    new String[]{"," + (sessionList == null ? "" : sessionList.replace(" ", "")) + ","})) {
                while (sessions.moveToNext()) {
                    speaker.sessions.add(sessions.getString(0));
                }
            }
            return speaker;
        } finally {
            // Runs after both cursors close, including on the null return.
            handler.closeDb();
        }
    }

    /**
     * getColumnIndexOrThrow throws when a column is missing from the result, so the query must
     * return all of these columns, and linkedinId fills linkedin.
     */
    private static SpeakerData read(Cursor cursor) {
        SpeakerData speaker = new SpeakerData();
        speaker.speakerId = get(cursor, "id");
        speaker.firstName = get(cursor, "firstName");
        speaker.lastName = get(cursor, "lastName");
        speaker.title = get(cursor, "title");
        speaker.company = get(cursor, "company");
        speaker.email = get(cursor, "email");
        speaker.primaryPhone = get(cursor, "primaryPhone");
        speaker.image = get(cursor, "image");
        speaker.bio = get(cursor, "bio");
        speaker.linkedin = get(cursor, "linkedinId");
        speaker.twitterId = get(cursor, "twitterId");
        speaker.website = get(cursor, "website");
        speaker.speakerCategory = get(cursor, "speakerCategory");
        return speaker;
    }

    private static String get(Cursor cursor, String column) {
        // A null database value comes back as null.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
