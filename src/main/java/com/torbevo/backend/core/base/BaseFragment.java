/*
 * Base for MVP fragments: a subclass supplies a layout, wires its views, creates a presenter of
 * type P, colors the views and starts its work. Each time a view is created, the base also writes
 * a row with an action, an object id and the time. The view given to initViews is the freshly
 * inflated one and is not yet returned, so the fragment's getView() is still null during these
 * hooks.
 */
package com.torbevo.backend.core.base;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.torbevo.backend.db.MyDbHandler;

/**
 * Inflates getLayout(), then runs initViews, setPresenter, setThemeColors and setUp in that
 * order, and records the screen that setScreenName() names in report_table.
 */
public abstract class BaseFragment<P> extends Fragment {
    private P presenter;

    public abstract int getLayout();

    public abstract void initViews(View view);

    public abstract P setPresenter();

    public abstract void setThemeColors();

    public abstract void setUp();

    /**
     * The action and the object id of this screen for report_table.
     */
    public abstract String[] setScreenName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initViews(view);
        // getPresenter() returns null until this line, so initViews must not use it, while
        // setThemeColors and setUp can.
        presenter = setPresenter();
        setThemeColors();
        setUp();
        // Runs on every onCreateView, including when the view is rebuilt after returning from the
        // back stack, so each rebuild adds a row.
        recordScreen();
        return view;
    }

    private void recordScreen() {
        // setScreenName must return at least two entries: index 0 is the action and index 1 is the
        // object id.
        String[] screen = setScreenName();
        ContentValues values = new ContentValues();
        values.put("action", screen[0]);
        values.put("object_id", screen[1]);
        // Stored as the millisecond count in text form.
        values.put("timestamp", String.valueOf(System.currentTimeMillis()));
        MyDbHandler handler = MyDbHandler.getInstance(getActivity());
        SQLiteDatabase db = handler.getDBObject(1);
        try {
            db.insert("report_table", null, values);
        } finally {
            // Pairs with getDBObject(1) so the shared handle is released even if insert throws.
            handler.closeDb();
        }
    }

    public P getPresenter() {
        return presenter;
    }

    public void goToNextScreen(Class<?> screen, Bundle extras) {
        // The new activity starts from this fragment's host, with the extras' entries copied into
        // the intent.
        startActivity(new Intent(getActivity(), screen).putExtras(extras));
    }

    public void hideKeyboard() {
        View focus = getActivity().getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide, so nothing happens.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
