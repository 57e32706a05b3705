/*
 * Connects the speaker list view to SpeakerInteractor. Each fetch request is forwarded with this
 * presenter as the callback, and the resulting list is relayed back to the view through showList.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.annotation.NonNull;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.SpeakerData;

import java.util.List;

public class SpeakerPresenter extends BasePresenter<SpeakerContract.View, SpeakerContract.Interactor>
		implements SpeakerContract.Presenter, SpeakerContract.OnInteractor {

	public SpeakerPresenter(SpeakerContract.View view) {
		super(view);
	}

	@NonNull
	@Override
	public SpeakerContract.Interactor setInteractor() {
		return new SpeakerInteractor();
	}

	@Override
	public void fetchList(Context context, String from, String id, String searchQuery, String category) {
		// Passing this as the OnInteractor routes the interactor's result back through showList
		// below.
		getInteractor().fetchList(context, from, id, searchQuery, category, this);
	}

	@Override
	public List<String> fetchCategory(Context context) {
		// Unlike the fetch methods, this one returns the category list directly instead of
		// answering through a callback.
		return getInteractor().fetchCategory(context);
	}

	@Override
	public void fetchListByType(Context context, String from, String id, String category,
								String searchQuery, String speakerType) {
		getInteractor().fetchListByType(context, from, id, category, searchQuery, speakerType, this);
	}

	@Override
	public void fetchListByCategory(Context context, String from, String id, String type,
									String searchQuery, String category) {
		getInteractor().fetchListByCategory(context, from, id, type, searchQuery, category, this);
	}

	@Override
	public void showList(List<SpeakerData> list) {
		// Hands the interactor's list to the view, which rebuilds its adapter from it.
		getView().showList(list);
	}
}
