/*
 * Shows one speaker. onCreate builds the presenter and asks it to load the speaker by id, and the
 * results come back through the view callbacks. Those callbacks set the header texts, start the
 * photo download and build the tab pager. onTabs must come before the pager asks for titles,
 * because getPageTitle reads the stored list. Tab fragments such as AboutFragment get the speaker
 * through getSpeakerData.
 */
package com.torbevo.speaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.data.SpeakerData;
import com.torbevo_latest.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * One speaker, by the "id" extra: name, title, company, photo, and the tabs that
 * SpeakerDetailInteractor gives.
 */
public class SpeakerDetailActivity extends AppCompatActivity implements SpeakerDetailContract.View {
    private SpeakerDetailPresenter presenter;
    /**
     * Pager titles, set by onTabs and read by getPageTitle, in the same order as the fragments.
     */
    private List<String> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaker_detail);
        presenter = new SpeakerDetailPresenter(this);
        // Every view callback below is driven from this call.
        presenter.fetchData(getIntent().getStringExtra("id"), this);
    }

    public SpeakerData getSpeakerData() {
        // Delegates through the presenter to the interactor, which holds the loaded speaker.
        return presenter.getSpeakerData();
    }

    /**
     * Loads the photo off the main thread; without an image URL the placeholder stays.
     */
    @Override
    public void setImage(SpeakerData speaker) {
        if (Utility.isTextEmpty(speaker.image)) {
            return;
        }
        ImageView imageView = findViewById(R.id.image);
        // Android forbids network access on the main thread, so the download and decode run on a
        // new thread.
        new Thread(() -> {
            try (InputStream in = new URL(speaker.image).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data that is not an image, and then the placeholder
                // stays.
                if (bitmap != null) {
                    // Views may only change on the UI thread, so the bitmap is posted back through
                    // the view.
                    imageView.post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                // A bad URL or a failed download is only logged, and the placeholder stays.
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void setSpeakerName(String name) {
        ((TextView) findViewById(R.id.name)).setText(name);
    }

    @Override
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    @Override
    public void setCompany(String company) {
        ((TextView) findViewById(R.id.company)).setText(company);
    }

    @Override
    public void onTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onFragmentCount(int count, List<Fragment> fragments) {
        ViewPager viewPager = findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only for pages it has not yet created, and the
        // fragment manager keeps them after that.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // count must not exceed the sizes of fragments and tabs, or getItem and
                // getPageTitle index past the end.
                return count;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position);
            }
        });
    }
}
