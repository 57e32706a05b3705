/*
 * Gives BaseStickyAdapter the header and label for each speaker. checkCategoryCount must be called
 * before addAll, because headers are worked out when the items are added.
 */
package com.torbevo.speaker;

import android.content.Context;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.SpeakerData;

import java.util.Objects;

/**
 * Speakers under the first letter of their first name, or under their category when the screen
 * has categories.
 */
public class SpeakerAdapter extends BaseStickyAdapter<SpeakerData> {
    private boolean hasCategories;

    public SpeakerAdapter(Context context) {
        super(context);
    }

    public void checkCategoryCount(boolean hasCategories) {
        this.hasCategories = hasCategories;
    }

    @Override
    public String getHeader(SpeakerData speaker) {
        if (hasCategories) {
            // A null category becomes "", which sorts before every other header.
            return speaker.speakerCategory == null ? "" : speaker.speakerCategory;
        }
        // The first letter after trimming, upper-cased, so " anna" goes under "A", and blank names
        // share the "" header.
        return Utility.isTextEmpty(speaker.firstName) ? "" : speaker.firstName.trim().substring(0, 1).toUpperCase();
    }

    @Override
    public String getText(SpeakerData speaker) {
        // A missing name prints as "", so a speaker with only a first name shows "Ann ".
        return Objects.toString(speaker.firstName, "") + " " + Objects.toString(speaker.lastName, "");
    }
}
