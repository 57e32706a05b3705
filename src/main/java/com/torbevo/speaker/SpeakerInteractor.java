/*
 * Answers the speaker list contract with SpeakerDAO queries, run synchronously on the caller's
 * thread. Each fetch method passes its filters to getSpeakerList and hands the result straight to
 * the callback, so showList is called before the method returns.
 */
package com.torbevo.speaker;

import android.content.Context;

import com.torbevo.backend.db.dao.SpeakerDAO;

import java.util.List;

/**
 * Reads the speakers for the list. id is a session id; a null or empty filter means none.
 */
public class SpeakerInteractor implements SpeakerContract.Interactor {

    @Override
    public void fetchList(Context context, String from, String id, String searchQuery, String category,
                          SpeakerContract.OnInteractor onInteractor) {
        // No type filter here: null leaves type out of the WHERE clause.
        onInteractor.showList(SpeakerDAO.getInstance(context).getSpeakerList(id, searchQuery, category, null));
    }

    @Override
    public List<String> fetchCategory(Context context) {
        // Empty when no speaker has a category.
        return SpeakerDAO.getInstance(context).getCategories();
    }

    @Override
    public void fetchListByType(Context context, String from, String id, String category, String searchQuery,
                                String speakerType, SpeakerContract.OnInteractor onInteractor) {
        // Arguments follow getSpeakerList's order (id, searchQuery, category, type), not this
        // method's parameter order.
        onInteractor.showList(SpeakerDAO.getInstance(context).getSpeakerList(id, searchQuery, category, speakerType));
    }

    @Override
    public void fetchListByCategory(Context context, String from, String id, String type, String searchQuery,
                                    String category, SpeakerContract.OnInteractor onInteractor) {
        // Same query as fetchListByType; only the parameter positions differ.
        onInteractor.showList(SpeakerDAO.getInstance(context).getSpeakerList(id, searchQuery, category, type));
    }
}
