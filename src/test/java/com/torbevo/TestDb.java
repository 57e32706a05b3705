/*
 * Test helpers. fresh clears MyDbHandler's singleton field through reflection, so the next
 * getInstance builds a handler on the current Robolectric application and opens the database
 * through it. insert turns alternating column and value strings into one row.
 */
package com.torbevo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.backend.db.MyDbHandler;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Rows that the tests put into the app's database. */
public final class TestDb {

    /** MyDbHandler keeps the first Context it is given; each test has a new Application. */
    public static SQLiteDatabase fresh() throws ReflectiveOperationException {
        Field instance = MyDbHandler.class.getDeclaredField("mMyDbHandler");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
        return MyDbHandler.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Inserts a row of column, value pairs. */
    public static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues values = new ContentValues();
        // pairs must have an even length, since an odd last column makes pairs[i + 1] throw.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        // insertOrThrow surfaces constraint failures as exceptions, which the tests assert on.
        db.insertOrThrow(table, null, values);
    }
}
