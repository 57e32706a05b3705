/*
 * Shows a searchable speaker list in a RecyclerView with sticky headers. It loads the list through
 * SpeakerPresenter, whose results return in showList, and showList builds a fresh SpeakerAdapter
 * each time. setUp reads the fragment arguments, which decide nested scrolling, whether the search
 * menu appears and which presenter fetch runs. Search text changes and spinner category picks
 * rerun the fetch with the current query and category. Tapping a speaker either stores it as a tag
 * in TagListener and closes the activity in check-in mode, or opens SpeakerDetailActivity with its
 * id.
 */
package com.torbevo.speaker;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbevo.Utils.Utility;
import com.torbevo.activity_feed.new_post.TagListener;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.core.base.BaseStickyAdapter;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.TagData;
import com.torbevo_latest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class SpeakerFragment extends BaseFragment<SpeakerPresenter> implements SpeakerContract.View {


    private RecyclerView recyclerView;
    /**
     * Both values are passed unchanged to every presenter fetch. from also gates the search menu
     * and the list headers: they are on only when it is null or "check".
     */
    private String id = null, from = null;
    /**
     * Comes from the "for" argument and switches row taps from opening details to returning a tag.
     */
    private boolean isFromCheckin = false;
    /**
     * In check-in mode the tag name is the first and last name joined by one space, with a missing
     * part written as "". A speaker with only the last name "Lovelace" gets " Lovelace".
     */
    private final BaseStickyAdapter.OnClick<SpeakerData> listener = speakerData -> {

        Bundle b = new Bundle();

        if (isFromCheckin) {
            TagData tagData = new TagData();
            tagData.tagId = speakerData.speakerId;
            tagData.tagType = "speaker";
            tagData.tagName = Objects.toString(speakerData.firstName, "") + " " + Objects.toString(speakerData.lastName, "");
            TagListener.getInstance().setTag(tagData);
            getActivity().finish();

        } else {
            b.putString("id", speakerData.speakerId);
            goToNextScreen(SpeakerDetailActivity.class, b);
        }


    };
    private Toolbar toolbar;
    private SearchView searchView;
    /**
     * Comes from the "screen" argument ("" when absent) and is only passed to fetchListByType.
     */
    private String speakerType = "";

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        spinner = view.findViewById(R.id.spinner);

        StickyHeaderLayoutManager stickyHeaderLayoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(stickyHeaderLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public SpeakerPresenter setPresenter() {
        return new SpeakerPresenter(this);
    }

    @Override
    public void setThemeColors() {

    }

    @Override
    public void setUp() {

        // With no arguments, from and id stay null, check-in mode stays off and speakerType stays
        // "".
        Bundle b = getArguments();
        if (b != null) {
            from = b.getString("from");
            id = b.getString("id", "");
            isFromCheckin = b.getBoolean("for", false);
            speakerType = b.getString("screen", "");
        }

        if (b != null && b.getBoolean("isFromAbout"))
            recyclerView.setNestedScrollingEnabled(false);
        else
            recyclerView.setNestedScrollingEnabled(true);


        // event-specific behaviour, decided by the build's event name
        if ("Sample Client".equalsIgnoreCase("Event Three")) {
            setSpinner();
        }

        // Example: from "session" gives no menu, so onCreateOptionsMenu never runs and searchView
        // stays null.
        setHasOptionsMenu(from == null);

        if (from != null && from.equals("check")) {
            setHasOptionsMenu(true);
        }

        // The first load passes null for both the category and the search query.
        if ("Sample Client".equalsIgnoreCase("Event One") || "Sample Client".equalsIgnoreCase("Event Two")) {
            getPresenter().fetchListByType(getActivity(), from, id, null, null, speakerType);
        } else {
            getPresenter().fetchList(getActivity(), from, id, null, null);
        }

    }

    /**
     * Last cleaned search text, or null when empty. Spinner picks reuse it, so changing the
     * category keeps the current search.
     */
    private String searchQuery;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_attendeelist, menu);

        // Only text changes are acted on. onQueryTextSubmit returns false, which leaves submit to
        // the SearchView's default handling.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(querylistener);

    }

    private final SearchView.OnQueryTextListener querylistener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            String category = null;
            if (spinner.getVisibility() == View.VISIBLE) {
                category = spinner.getSelectedItem().toString();
            }

            InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Strips - + . ^ : and commas. For example "a.b-c" becomes "abc", and "+" alone
            // becomes "", which sets searchQuery to null.
            String s = newText.replaceAll("[-+.^:,]", "");

            searchQuery = s.length() > 0 ? s : null;
            if (searchQuery == null) {
                if (mgr != null && getActivity().getCurrentFocus() != null)
                    mgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } else {
                if (getActivity() != null)
                    mgr.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            // Text of only spaces, such as "   ", passes the length check and is trimmed to "". It
            // therefore reaches the presenter as "" rather than null.
            if (searchQuery != null && searchQuery.contains(" ")) {
                searchQuery = searchQuery.trim();
                mgr.showSoftInputFromInputMethod(getActivity().getCurrentFocus().getWindowToken(), 0);
            }

            // The fetchListByType argument order is (category, query), while fetchList takes
            // (query, category), so the same two values swap places between the branches.
            if ("Sample Client".equalsIgnoreCase("Event One") || "Sample Client".equalsIgnoreCase("Event Two")) {
                getPresenter().fetchListByType(getActivity(), from, id, category, searchQuery, speakerType);
            } else if ("Sample Client".equalsIgnoreCase("Event Three")) {

                getPresenter().fetchListByCategory(getActivity(), from, id, null, searchQuery, category);

            } else {
                getPresenter().fetchList(getActivity(), from, id, searchQuery, category);
            }
            // Returning true marks the text change as handled by this listener.
            return true;

        }
    };

    @Override
    public void showList(List<SpeakerData> list) {
        // A new adapter is built on each result, so the new list replaces the old one and the
        // click listener is attached again.
        SpeakerAdapter stickyAdapter = new SpeakerAdapter(getActivity());

        // adapter here is the category SpinnerAdapter, not the list adapter.
        // checkCategoryCount(true) is called only when at least one category was loaded.
        if (adapter != null && adapter.getCount() > 0)
            stickyAdapter.checkCategoryCount(true);

        // Headers follow the same rule as the search menu: on when from is null or "check".
        stickyAdapter.showHeaderflag(from == null);

        if (from != null && from.equals("check")) {
            stickyAdapter.showHeaderflag(true);
        }

        stickyAdapter.setOnClickListener(listener);
        stickyAdapter.addAll(list);
        recyclerView.setAdapter(stickyAdapter);
    }

    @Override
    public String[] setScreenName() {
        // The second entry is "speakers" only when Utility.isTextEmpty(from) holds, as on the
        // default list; otherwise it is "".
        return new String[]{"SPEAKER_LIST_VIEW", Utility.isTextEmpty(from) ? "speakers" : ""};
    }

    private SpinnerAdapter adapter;
    private Spinner spinner;
    /**
     * Position of the last spinner pick, used to highlight that row in the drop-down. It starts at
     * 0, so the first row is highlighted before any pick.
     */
    private int selectedItem;
    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String category = (String) parent.getAdapter().getItem(position);
            // SpeakerFragment.this.id is needed because the callback parameter id shadows the
            // field. The type argument is null and the current search query is kept.
            getPresenter().fetchListByCategory(getActivity(), from, SpeakerFragment.this.id, null, searchQuery, category);
            hideKeyboard();
            selectedItem = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * The spinner is only shown and given its listener when at least one category exists and the
     * list is not inside the About tab. Otherwise picks trigger no fetch.
     */
    private void setSpinner() {
        adapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item, getPresenter().fetchCategory(getActivity()));
        spinner.setAdapter(adapter);
        boolean isFromAboutTab = getArguments() != null && getArguments().getBoolean("isFromAbout", false);
        if (adapter.getCount() > 0 && !isFromAboutTab) {
            spinner.setVisibility(View.VISIBLE);
            spinner.setOnItemSelectedListener(spinnerListener);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_recyclerview;
    }

    private class SpinnerAdapter extends ArrayAdapter<String> {
        /**
         * Same list that was passed to the ArrayAdapter constructor; it supplies each drop-down
         * row's text.
         */
        private List<String> categoryList = new ArrayList<>();

        public SpinnerAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
            categoryList = objects;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Each row is inflated fresh without reusing convertView. The text may wrap to two
            // lines at size 17 in black.
            TextView view = (TextView) getActivity().getLayoutInflater().inflate(R.layout.spinner_text_adapter, parent, false);
            view.setText(categoryList.get(position));
            view.setMaxLines(2);
            view.setSingleLine(false);
            view.setTextSize(17);
            view.setTextColor(Color.BLACK);

            if (position == selectedItem) {
                view.setBackgroundColor(getResources().getColor(R.color.colorPrimarySpinner));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Opening the drop-down clears and submits the search box. Any change there reruns
            // onQueryTextChange with empty text. Without the search menu there is no box to clear.
            if (searchView != null)
                searchView.setQuery("", true);
            return view;
        }
    }
}
