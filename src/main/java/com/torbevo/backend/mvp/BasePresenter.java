/*
 * Holds a presenter's view and the interactor it creates.
 */
package com.torbevo.backend.mvp;

import android.support.annotation.NonNull;

/**
 * Keeps the view and the interactor that setInteractor creates.
 */
public abstract class BasePresenter<V, I> {
    private final V view;
    private final I interactor;

    public BasePresenter(V view) {
        this.view = view;
        // Called from the constructor, so a subclass's setInteractor runs before that subclass's
        // own fields are set and must not read them.
        this.interactor = setInteractor();
    }

    @NonNull
    public abstract I setInteractor();

    public V getView() {
        return view;
    }

    public I getInteractor() {
        return interactor;
    }
}
