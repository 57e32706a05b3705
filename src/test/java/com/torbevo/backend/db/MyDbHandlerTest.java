/*
 * Robolectric tests of MyDbHandler's schema, upgrade, shared-handle counting and wipe, run against
 * the app's real database file. Each test starts from TestDb.fresh, so the handler is rebuilt on
 * that test's application. one reads a single value, and tables lists the table names from
 * sqlite_master.
 */
package com.torbevo.backend.db;

import static com.torbevo.TestDb.insert;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.torbevo.TestDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDbHandlerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The first column of the first row, or null when the query returns no rows.
     */
    private static String one(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Only real tables, so views and triggers are left out.
     */
    private static List<String> tables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        }
        return tables;
    }

    @Test
    public void freshInstallHasEveryTableTriggerAndConstraint() throws ReflectiveOperationException {
        SQLiteDatabase db = TestDb.fresh();
        // Only checks that these tables exist, so extra tables do not fail the test.
        assertTrue(tables(db).containsAll(asList(("notes messages attendees speakers exhibitors menus versions"
                + " sessions session_tracks event maps logistics livetable survey_table sponsors ads_table meeting_table"
                + " photogallery feed_table my_feed_table status_table photogallery_af report_table friends channels"
                + " locale downloads alert_table locationBooking board_table requestingCaching event_list likes").split(" "))));

        insert(db, "my_feed_table", "id", "f1", "like_count", "0", "fname", "Ann");
        insert(db, "feed_table", "id", "f1", "like_count", "0");
        // Nothing was inserted into photogallery_af, and it is a real table in sqlite_master, so
        // this row comes from a trigger on inserts into feed_table.
        assertEquals("f1", one(db, "SELECT id FROM photogallery_af"));
        db.execSQL("UPDATE feed_table SET like_count = '3'");
        // The new like count on feed_table reaches the my_feed_table row with the same id, while
        // its other columns, here fname, stay.
        assertEquals("3 Ann", one(db, "SELECT like_count || ' ' || fname FROM my_feed_table"));
        // The same update also reaches photogallery_af.
        assertEquals("3", one(db, "SELECT like_count FROM photogallery_af"));
        insert(db, "status_table", "id", "s1", "activity_id", "f1");
        insert(db, "status_table", "id", "s2", "activity_id", "f2");
        // Deleting feed row f1 removes the my_feed_table row with that id and the status_table row
        // whose activity_id is f1. s2 points at f2, which never existed, so it survives.
        db.execSQL("DELETE FROM feed_table");
        assertEquals("0", one(db, "SELECT count(*) FROM my_feed_table"));
        assertEquals("s2", one(db, "SELECT group_concat(id) FROM status_table"));

        insert(db, "friends", "channel_id", "c1");
        // A second friend with the same channel_id is refused.
        assertThrows(SQLiteConstraintException.class, () -> insert(db, "friends", "channel_id", "c1"));
        // A row with att_id but no channel_id is refused as well.
        assertThrows(SQLiteConstraintException.class, () -> insert(db, "friends", "att_id", "a1"));
        insert(db, "likes", "id", "l1");
        // likes ids must be unique.
        assertThrows(SQLiteConstraintException.class, () -> insert(db, "likes", "id", "l1"));

        insert(db, "notes", "note_type", "text");
        // With only note_type given, id becomes 1 and note_id and note_time default to 0, so id is
        // assigned automatically.
        assertEquals("1 0 0", one(db, "SELECT id || ' ' || note_id || ' ' || note_time FROM notes"));
    }

    @Test
    public void openingAVersion6FileAddsTheNewColumnsEmpty() throws ReflectiveOperationException {
        // The file name the handler opens, so the handler finds this hand-made old database.
        File file = app.getDatabasePath("Heart Conferences");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Each entry is a table name followed by the columns that the upgrade must add to it.
        String[] added = {"event_list remove_text", "speakers speakerCategory", "attendees city attendeestate",
                "sessions session_sponsor start_data additional_information", "event remove_text isLinkedInOn"
                + " isTwiiterOn isFacebookOn isLoginForLogistic6 islogisiclogin3 islogisiclogin5 showUBInSessionList"
                + " showSessionHeaderText islogisiclogin2 islogisiclogin1 isLocationBasedMeeting"};
        for (String table : added) {
            // Each old table has only id and one row, so the added columns' values on that row can
            // be read back.
            old.execSQL("CREATE TABLE " + table.split(" ")[0] + " (id TEXT)");
            old.execSQL("INSERT INTO " + table.split(" ")[0] + " VALUES ('old')");
        }
        // An earlier upgrade already added the first column that onUpgrade adds.
        old.execSQL("ALTER TABLE event_list ADD COLUMN remove_text TEXT default ''");
        // Version 6 makes the handler run its upgrade to 7 when it opens the file.
        old.setVersion(6);
        old.close();

        // Opening through the handler runs the upgrade, which must get past the remove_text column
        // that is already there.
        SQLiteDatabase db = TestDb.fresh();
        assertEquals(7, db.getVersion());
        // These tables did not exist in the old file, so the upgrade creates them.
        assertTrue(tables(db).containsAll(asList("locationBooking", "requestingCaching", "board_table")));
        for (String table : added) {
            String[] words = table.split(" ");
            for (int i = 1; i < words.length; i++) {
                // Every added column reads "" on the row that existed before the upgrade.
                assertEquals(table, "", one(db, "SELECT " + words[i] + " FROM " + words[0]));
            }
        }
    }

    @Test
    public void getDBObjectSharesOneHandleUntilTheLastClose() throws ReflectiveOperationException {
        TestDb.fresh();
        MyDbHandler handler = MyDbHandler.getInstance(app);
        // Both calls return the same object whatever the argument, and each call must be matched
        // by one closeDb.
        SQLiteDatabase db = handler.getDBObject(1);
        assertSame(db, handler.getDBObject(0));
        handler.closeDb();
        // Still open after the first of two closes; only the second close shuts it.
        assertTrue(db.isOpen());
        handler.closeDb();
        assertFalse(db.isOpen());
    }

    @Test
    public void deleteAllEmptiesEveryTableOfTheAppAndKeepsTheSharedHandleOpen() throws ReflectiveOperationException {
        SQLiteDatabase db = TestDb.fresh();
        // DEFAULT VALUES needs no column values, so each of these tables gets one row.
        for (String table : asList("messages", "speakers", "report_table", "event_list", "likes")) {
            db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        }
        insert(db, "notes", "note_type", "text");
        MyDbHandler handler = MyDbHandler.getInstance(app);
        SQLiteDatabase held = handler.getDBObject(0);
        // deleteAll runs while another user still holds the handle, and that handle stays open.
        handler.deleteAll();
        assertTrue(held.isOpen());
        // Releases the getDBObject above before the file is reopened directly.
        handler.closeDb();

        // Without localized collators, opening the file leaves android_metadata as deleteAll left it.
        db = SQLiteDatabase.openDatabase(app.getDatabasePath("Heart Conferences").getPath(), null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Checks every table in the file, not just the ones the first test lists.
        for (String table : tables(db)) {
            // android_metadata keeps its one row, and sqlite_sequence keeps the one row from the
            // notes insert, so deleteAll does not reset the notes id counter; every other table
            // must be empty.
            String count = asList("android_metadata", "sqlite_sequence").contains(table) ? "1" : "0";
            assertEquals(table, count, one(db, "SELECT count(*) FROM " + table));
        }
    }
}
