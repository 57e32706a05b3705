/*
 * Checks the speaker detail screen against speakers and sessions written to a fresh test database
 * before each test. The first test reaches the screen through the speaker list and checks the
 * name, title, company, About tab and photo. The second shows how the event and locale rows change
 * the name order, the tab title and the contact block. detail() starts the activity with an "id"
 * extra and drains the main looper, so the views are filled before text() reads them.
 */
package com.torbevo.speaker;

import static com.torbevo.TestDb.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.TestDb;
import com.torbevo.backend.db.MyDbHandler;
import com.torbevo_latest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SpeakerDetailTest {
    /**
     * Set from TestDb.fresh() before each test. The second test swaps it for the app's own handler
     * so that it can update the event row.
     */
    private SQLiteDatabase db;

    @Before
    public void addSpeaker() throws ReflectiveOperationException {
        db = TestDb.fresh();
        // The sessionList "7, 8" has a space after its comma, and session 8 is never inserted, so
        // the info text lists only "Compilers". Session 70 ("Not hers") has an id that starts with
        // 7, and the same expected text shows it is not picked up.
        insert(db, "speakers", "id", "5", "firstName", "Grace", "lastName", "Hopper", "title", "Admiral",
                "company", "Navy", "bio", "", "website", "grace.example", "email", "grace@example.com",
                "primaryPhone", "555-0100", "twitterId", "@grace", "linkedinId", "ghopper", "sessionList", "7, 8");
        insert(db, "sessions", "id", "7", "name", "Compilers");
        insert(db, "sessions", "id", "70", "name", "Not hers");
    }

    private static Activity detail(String id) {
        Bundle extras = new Bundle();
        extras.putString("id", id);
        Activity activity = SpeakerListTest.start(SpeakerDetailActivity.class, extras);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Casts to TextView, so an id that names another kind of view throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tapInTheListShowsNameTitleCompanyPhotoAndAbout() throws Exception {
        File photo = File.createTempFile("ada", ".png");
        // Writes a real 4x4 PNG so that the image URI points at a file that can be decoded into a
        // bitmap.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        insert(db, "speakers", "id", "9", "firstName", "Ada", "lastName", "Lovelace", "title", "Analyst",
                "company", "Engines Ltd", "bio", "Wrote the first program.", "image", photo.toURI().toString());
        Activity list = SpeakerListTest.start(SpeakerActivity.class, null);
        // The list holds "A", "Ada Lovelace", "G", "Grace Hopper", so row 1 is Ada, and the id
        // comes from the intent that the list started.
        SpeakerListTest.tap(list, 1);
        Activity activity = detail(shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        assertEquals("Ada Lovelace", text(activity, R.id.name));
        assertEquals("Analyst", text(activity, R.id.title));
        assertEquals("Engines Ltd", text(activity, R.id.company));
        assertEquals("ABOUT", ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getPageTitle(0));
        assertEquals("Wrote the first program.", text(activity, R.id.bio));
        assertEquals(View.GONE, activity.findViewById(R.id.info).getVisibility());
        ImageView image = activity.findViewById(R.id.image);
        // The photo arrives asynchronously, so this polls up to 100 times with 20 ms sleeps (about
        // 2 s), draining the looper each round. The assert below fails if no bitmap has arrived by
        // then.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void eventSettingsDecideNameOrderTabTitleAndContactInfo() {
        // With name_order "last" the name reads "Hopper, Grace", and with hide_speaker_info "n"
        // the info text joins website, email, phone, Twitter, LinkedIn and session names with
        // newlines.
        insert(db, "event", "name_order", "last", "hide_speaker_info", "n");
        insert(db, "locale", "key", "ABOUT", "value", "Über");
        Activity activity = detail("5");

        assertEquals("Hopper, Grace", text(activity, R.id.name));
        assertEquals("Über", ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getPageTitle(0));
        assertEquals("grace.example\ngrace@example.com\n555-0100\n@grace\nghopper\nCompilers", text(activity, R.id.info));
        // Speaker 5 has no image value, so the view ends up holding a GradientDrawable instead of
        // a bitmap.
        assertTrue(((ImageView) activity.findViewById(R.id.image)).getDrawable() instanceof GradientDrawable);

        // Updates the row through the app's handler, then restarts the screen: with info hidden,
        // the pager has zero pages.
        db = MyDbHandler.getInstance(activity).getWritableDatabase();
        db.execSQL("UPDATE event SET hide_speaker_info = 'y'");
        activity = detail("5");
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
