/*
 * Exercises the speaker list screen and SpeakerPresenter over four speakers inserted into a fresh
 * test database before each test. start() builds an activity with optional extras and runs setup()
 * on it. rows() binds every adapter position into a new holder and reads its text, giving section
 * headers and speaker rows as one flat list. tap() clicks a child that has been laid out and then
 * drains the main looper. start and tap are package-private because SpeakerDetailTest uses them
 * too.
 */
package com.torbevo.speaker;

import static com.torbevo.TestDb.insert;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.torbevo.TestDb;
import com.torbevo.activity_feed.new_post.TagListener;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.TagData;
import com.torbevo_latest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakerListTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void addSpeakers() throws ReflectiveOperationException {
        SQLiteDatabase db = TestDb.fresh();
        // The data tests ordering and matching. "bob" is lowercase, Alice and alice differ only in
        // case, O'Neil has an apostrophe and no sessionList, and speaker 2 has an empty category.
        // Its sessionList "123" contains "12" only as a substring.
        insert(db, "speakers", "id", "1", "firstName", "bob", "lastName", "Zed", "sessionList", "12,13",
                "speakerCategory", "Keynote", "type", "guest");
        insert(db, "speakers", "id", "2", "firstName", "Alice", "lastName", "Smith", "sessionList", "123",
                "speakerCategory", "", "type", "staff");
        insert(db, "speakers", "id", "3", "firstName", "alice", "lastName", "Adams", "sessionList", "4, 12",
                "speakerCategory", "Panel", "type", "guest");
        insert(db, "speakers", "id", "4", "firstName", "Jane", "lastName", "O'Neil",
                "speakerCategory", "Keynote", "type", "staff");
    }

    /**
     * setup() takes the activity through create, start and resume. With null extras the intent
     * carries only its component.
     */
    static Activity start(Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    private static List<String> rows(Activity activity) {
        RecyclerView recyclerView = list(activity);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Holders are created and bound directly, so every position is read and not only the
            // rows on screen. The cast assumes each item view is a TextView.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView).getText().toString());
        }
        return rows;
    }

    static void tap(Activity activity, int row) {
        // Unlike rows(), this counts only children that have been laid out, and the index includes
        // headers. For example, 4 is "bob Zed" in the full list (A, alice Adams, Alice Smith, B,
        // bob Zed).
        list(activity).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listIsOrderedInSectionsAndRecordsTheScreen() {
        Activity activity = start(SpeakerActivity.class, null);
        // Each header is the uppercase first letter, and ordering ignores case, so "bob Zed" falls
        // under B and "alice Adams" comes before "Alice Smith".
        assertEquals(asList("A", "alice Adams", "Alice Smith", "B", "bob Zed", "J", "Jane O'Neil"), rows(activity));

        // Opening the screen alone must write one report_table row: action SPEAKER_LIST_VIEW,
        // object_id "speakers" and a positive timestamp stored as text.
        try (Cursor report = MyDbHandler.getInstance(app).getWritableDatabase()
                .rawQuery("SELECT action, object_id, timestamp FROM report_table", null)) {
            assertTrue(report.moveToFirst());
            assertEquals("SPEAKER_LIST_VIEW", report.getString(0));
            assertEquals("speakers", report.getString(1));
            assertTrue(Long.parseLong(report.getString(2)) > 0);
        }
    }

    @Test
    public void searchNeedsEveryWordAndEmptyTextBringsAllBack() {
        Activity activity = start(SpeakerActivity.class, null);
        Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.search));
        searchView.setIconified(false);
        // Typing happens in the focused search field.
        shadowOf(activity).setCurrentFocus(searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text));

        // Every word of the query must match. The comma and periods do not stop "O'Neil, J." from
        // finding Jane, while "ali sm" drops alice Adams because "sm" matches only Smith. The
        // empty query at the end brings back 4 speakers plus 3 headers, making 7 rows.
        searchView.setQuery("O'Neil, J.", false);
        assertEquals(asList("J", "Jane O'Neil"), rows(activity));
        searchView.setQuery("ali sm", false);
        assertEquals(asList("A", "Alice Smith"), rows(activity));
        searchView.setQuery("", false);
        assertEquals(7, rows(activity).size());
    }

    @Test
    public void idListsOnlyTheSpeakersOfThatSession() {
        Bundle extras = new Bundle();
        // Session 12 is in the lists "12,13" and "4, 12", so bob and alice Adams are shown, but
        // not Alice Smith, whose "123" merely contains 12.
        extras.putString("id", "12");
        assertEquals(asList("A", "alice Adams", "B", "bob Zed"), rows(start(SpeakerActivity.class, extras)));
    }

    @Test
    public void presenterFetchesCategoriesAndFiltersByCategoryAndType() {
        List<String> names = new ArrayList<>();
        // The callback gets each filtered list and names is cleared every time, so it holds only
        // the latest result.
        SpeakerPresenter presenter = new SpeakerPresenter(list -> {
            names.clear();
            for (SpeakerData speaker : list) names.add(speaker.firstName);
        });
        // Speaker 2's empty category is left out, and the two Keynote speakers yield "Keynote"
        // only once.
        assertEquals(asList("Keynote", "Panel"), presenter.fetchCategory(app));

        // Null arguments leave those filters off, so "Keynote" alone yields bob and Jane. The type
        // call below, with "ali" and "guest", keeps only alice Adams, because Alice Smith is
        // staff.
        presenter.fetchListByCategory(app, null, null, null, null, "Keynote");
        assertEquals(asList("bob", "Jane"), names);
        presenter.fetchListByType(app, null, null, null, "ali", "guest");
        assertEquals(asList("alice"), names);
        // Empty strings also act as no filter, so all four speakers come back.
        presenter.fetchListByCategory(app, null, "", "", "", "");
        assertEquals(4, names.size());
    }

    @Test
    public void checkInPickTagsTheSpeakerAndFinishes() {
        Bundle extras = new Bundle();
        // With from "check" and for true, the list works as a picker. A tap stores a TagData in
        // the TagListener singleton and finishes the screen instead of opening the detail.
        extras.putString("from", "check");
        extras.putBoolean("for", true);
        Activity activity = start(SpeakerActivity.class, extras);
        tap(activity, 4);

        TagData tag = TagListener.getInstance().getTag();
        assertEquals(asList("1", "speaker", "bob Zed"), asList(tag.tagId, tag.tagType, tag.tagName));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOpensTheSpeakerDetail() {
        Activity activity = start(SpeakerActivity.class, null);
        tap(activity, 4);

        // Without extras, a tap starts SpeakerDetailActivity with the speaker's id as the "id"
        // extra, and that is the extra SpeakerDetailTest.detail reads.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
