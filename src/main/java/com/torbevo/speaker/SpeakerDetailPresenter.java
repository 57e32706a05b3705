/*
 * Sits between SpeakerDetailActivity and SpeakerDetailInteractor. fetchData gives the interactor
 * this presenter as its callback, and each callback goes on to the view with the same arguments.
 * The interactor is created once, in the BasePresenter constructor, and getSpeakerData reads from
 * it. So the view never calls the interactor directly, and the interactor never sees the view.
 */
package com.torbevo.speaker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.torbevo.backend.mvp.BasePresenter;
import com.torbevo.data.SpeakerData;

import java.util.List;

/**
 * Passes the detail request on to SpeakerDetailInteractor and hands each result to the view.
 */
public class SpeakerDetailPresenter extends BasePresenter<SpeakerDetailContract.View, SpeakerDetailContract.Interactor>
        implements SpeakerDetailContract.Presenter, SpeakerDetailContract.OnInteractor {

    public SpeakerDetailPresenter(SpeakerDetailContract.View view) {
        super(view);
    }

    @NonNull
    @Override
    public SpeakerDetailContract.Interactor setInteractor() {
        // Runs from BasePresenter's constructor, before this class's constructor body, and reads
        // no fields of this class.
        return new SpeakerDetailInteractor();
    }

    @Override
    public void fetchData(String speakerId, Context context) {
        // The interactor calls back into this presenter, which relays each result to getView().
        getInteractor().fetchData(speakerId, context, this);
    }

    @Override
    public SpeakerData getSpeakerData() {
        return getInteractor().getSpeakerData();
    }

    @Override
    public void setImage(SpeakerData speaker) {
        // Passes the whole speaker so the view can read its image URL.
        getView().setImage(speaker);
    }

    @Override
    public void setSpeakerName(String name) {
        getView().setSpeakerName(name);
    }

    @Override
    public void setTitle(String title) {
        getView().setTitle(title);
    }

    @Override
    public void setCompany(String company) {
        getView().setCompany(company);
    }

    @Override
    public void onTabs(List<String> tabs) {
        getView().onTabs(tabs);
    }

    @Override
    public void onFragmentCount(int count, List<Fragment> fragments) {
        // count and fragments reach the pager adapter unchanged, so both must agree with the tab
        // list already sent through onTabs.
        getView().onFragmentCount(count, fragments);
    }
}
