/*
 * Declares the speaker list's MVP roles. The presenter takes requests from the screen and passes
 * them to the interactor together with an OnInteractor callback, which receives the speakers
 * through showList. fetchCategory differs: it returns its result directly.
 */
package com.torbevo.speaker;

import android.content.Context;

import com.torbevo.data.SpeakerData;

import java.util.List;

public interface SpeakerContract {

    interface View {
        void showList(List<SpeakerData> list);
    }

    interface Presenter {
        /**
         * id is a session id, and a null or empty searchQuery or category applies no filter.
         */
        void fetchList(Context context, String from, String id, String searchQuery, String category);

        List<String> fetchCategory(Context context);

        /**
         * category comes before searchQuery here, and speakerType is the last parameter.
         */
        void fetchListByType(Context context, String from, String id, String category, String searchQuery,
                             String speakerType);

        /**
         * Same values as fetchListByType, but type and category swap positions.
         */
        void fetchListByCategory(Context context, String from, String id, String type, String searchQuery,
                                 String category);
    }

    interface Interactor {
        void fetchList(Context context, String from, String id, String searchQuery, String category,
                       OnInteractor onInteractor);

        /**
         * In SpeakerInteractor this runs the query on the calling thread and returns the sorted
         * categories.
         */
        List<String> fetchCategory(Context context);

        void fetchListByType(Context context, String from, String id, String category, String searchQuery,
                             String speakerType, OnInteractor onInteractor);

        void fetchListByCategory(Context context, String from, String id, String type, String searchQuery,
                                 String category, OnInteractor onInteractor);
    }

    interface OnInteractor {
        void showList(List<SpeakerData> list);
    }
}
