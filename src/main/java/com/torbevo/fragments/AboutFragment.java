/*
 * Fills the About tab from the speaker that the hosting SpeakerDetailActivity has loaded. It also
 * reads the event setting that decides whether the contact details and sessions are shown. The tab
 * must be hosted by SpeakerDetailActivity, because the activity is cast to that type.
 */
package com.torbevo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.common.AFBaseInteractor;
import com.torbevo.data.SpeakerData;
import com.torbevo.speaker.SpeakerDetailActivity;
import com.torbevo_latest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The About tab of a speaker: the bio, and only when the event's hide_speaker_info is "n" the
 * website, email, phone, Twitter, LinkedIn and the names of the speaker's sessions.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The speaker must already be loaded when this tab's view is created.
        SpeakerData speaker = ((SpeakerDetailActivity) getActivity()).getSpeakerData();
        ((TextView) view.findViewById(R.id.bio)).setText(speaker.bio);

        TextView info = view.findViewById(R.id.info);
        // Any other value hides the whole block, including the "" that getEventElement returns
        // when the setting is unset.
        if (new AFBaseInteractor().getEventElement(getActivity(), "hide_speaker_info").equals("n")) {
            List<String> lines = new ArrayList<>();
            for (String value : new String[]{speaker.website, speaker.email, speaker.primaryPhone,
                    speaker.twitterId, speaker.linkedin}) {
                // Blank values are skipped so that no empty lines appear.
                if (!Utility.isTextEmpty(value)) {
                    lines.add(value);
                }
            }
            // Needs the speaker from getSpeakerDetail, which always sets sessions.
            lines.addAll(speaker.sessions);
            // One value per line: a website plus one session gives two lines.
            info.setText(TextUtils.join("\n", lines));
        } else {
            info.setVisibility(View.GONE);
        }
        return view;
    }
}
