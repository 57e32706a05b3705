/*
 * Declares the speaker detail screen's MVP roles. The interactor reports each loaded piece through
 * OnInteractor, which both the presenter and the view implement. Because the signatures match, the
 * presenter can forward each call unchanged.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.torbevo.data.SpeakerData;

import java.util.List;

public interface SpeakerDetailContract {

    /** The screen takes each result that the interactor gives. */
    interface View extends OnInteractor {
    }

    interface Presenter {
        void fetchData(String speakerId, Context context);

        SpeakerData getSpeakerData();
    }

    interface Interactor {
        void fetchData(String speakerId, Context context, OnInteractor onInteractor);

        /**
         * Presenter.getSpeakerData passes this value through unchanged.
         */
        SpeakerData getSpeakerData();
    }

    interface OnInteractor {
        void setImage(SpeakerData speaker);

        void setSpeakerName(String name);

        void setTitle(String title);

        void setCompany(String company);

        void onTabs(List<String> tabs);

        void onFragmentCount(int count, List<Fragment> fragments);
    }
}
