/*
 * Loads one speaker by id from SpeakerDAO and keeps it in speaker, where getSpeakerData can read
 * it. It then pushes display pieces to the OnInteractor callback: image, formatted name, title and
 * company, then the tab titles and fragments. An About tab is included when the speaker has a bio,
 * or when hide_speaker_info is "n" and any contact field or the session list is non-empty.
 * getSpeakerData returns whatever the latest fetchData loaded, so it is only meaningful after
 * fetchData has run.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.activity_feed.common.AFBaseInteractor;
import com.torbevo.backend.db.dao.SpeakerDAO;
import com.torbevo.data.SpeakerData;
import com.torbevo.fragments.AboutFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SpeakerDetailInteractor extends AFBaseInteractor implements SpeakerDetailContract.Interactor {
    /**
     * Speaker loaded by the latest fetchData call; null before the first call.
     */
    private SpeakerData speaker;

    @Override
    public void fetchData(String speakerId, Context context, SpeakerDetailContract.OnInteractor onInteractor) {
        speaker = SpeakerDAO.getInstance(context).getSpeakerDetail(speakerId);

        StringBuilder builder = new StringBuilder();
        // Name order comes from the event setting, for example "Ada Lovelace" or "Lovelace, Ada".
        // A missing name part is written as "".
        if (isNameOrderFirst(context)) {
            builder.append(Objects.toString(speaker.firstName, "")).append(" ").append(Objects.toString(speaker.lastName, ""));
        } else {
            builder.append(Objects.toString(speaker.lastName, "")).append(", ").append(Objects.toString(speaker.firstName, ""));
        }

        String initials = "";

        onInteractor.setImage(speaker);

        if (speaker.firstName != null && !speaker.firstName.equals(""))
            initials = speaker.firstName.substring(0, 1).toUpperCase();

        if (speaker.lastName != null && !speaker.lastName.equals("")) {
            initials += speaker.lastName.substring(0, 1).toUpperCase();
        }

        onInteractor.setSpeakerName(builder.toString());

        onInteractor.setTitle(speaker.title);

        onInteractor.setCompany(speaker.company);


        // Contact details and sessions only count toward the About tab when the event element is
        // exactly "n". Any other value, such as "y", leaves the bio as the only trigger.
        boolean showInfo = getEventElement(context, "hide_speaker_info").equals("n");

        // Example: the bio is empty, hide_speaker_info is "y" and an email is set, so showAbout is
        // false. No fragment or tab is added, and onFragmentCount receives 0 and an empty list.
        boolean showAbout = (!isTextEmpty(speaker.bio)) || (showInfo && (!isTextEmpty(speaker.website)
                || !isListEmpty(speaker.sessions)
                || !isTextEmpty(speaker.email)
                || !isTextEmpty(speaker.twitterId)
                || !isTextEmpty(speaker.linkedin)
                || !isTextEmpty(speaker.primaryPhone)));

        // The two lists grow together, so entry i of tabList is the title for fragment i.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabList = new ArrayList<>();

        if (showAbout) {
            fragmentList.add(new AboutFragment());
            tabList.add(getLocale(context, "ABOUT"));
        }

        boolean showSession = !isListEmpty(speaker.sessions);

        // Tab titles are delivered before the fragments, and the count passed is the size of
        // fragmentList.
        onInteractor.onTabs(tabList);
        onInteractor.onFragmentCount(fragmentList.size(), fragmentList);
    }

    @Override
    public SpeakerData getSpeakerData() {
        return speaker;
    }
}
