/*
 * Flattens the items into one row list plus a parallel type list, so position i has the view type
 * types[i] and the content rows[i]. addAll builds both lists, while getItemViewType and
 * onBindViewHolder only read them. Each row is a plain TextView, and headers are bold on the
 * spinner color. A click on an item row goes to the listener given to setOnClickListener.
 */
package com.torbevo.backend.core.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbevo_latest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A list in sections: each item goes under the header that getHeader gives it, headers in sorted
 * order. With showHeaderflag(false) the items stand in the given order with no headers.
 */
public abstract class BaseStickyAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0, ITEM = 1;

    public interface OnClick<T> {
        void onClick(T item);
    }

    protected final Context context;
    /** A header's text, or an item. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * Same length and order as rows, because add is the only writer to either list.
     */
    private final List<Integer> types = new ArrayList<>();
    private boolean showHeader = true;
    private OnClick<T> onClick;

    public BaseStickyAdapter(Context context) {
        this.context = context;
    }

    public abstract String getHeader(T item);

    public abstract String getText(T item);

    public void setOnClickListener(OnClick<T> onClick) {
        this.onClick = onClick;
    }

    public void showHeaderflag(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Rows are appended, not replaced, so a second addAll shows both batches, and a header can
     * then appear twice.
     */
    public void addAll(List<T> items) {
        if (!showHeader) {
            for (T item : items) add(ITEM, item);
        } else {
            // TreeMap sorts headers by String order, which is case-sensitive: "B" comes before
            // "a". Within a header, items keep their input order.
            Map<String, List<T>> sections = new TreeMap<>();
            for (T item : items) {
                String header = getHeader(item);
                // The first item with a new header creates its bucket.
                if (!sections.containsKey(header)) sections.put(header, new ArrayList<T>());
                sections.get(header).add(item);
            }
            for (Map.Entry<String, List<T>> section : sections.entrySet()) {
                add(HEADER, section.getKey());
                for (T item : section.getValue()) add(ITEM, item);
            }
        }
        // Tells the RecyclerView to rebind every row.
        notifyDataSetChanged();
    }

    private void add(int type, Object row) {
        types.add(type);
        rows.add(row);
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is in pixels, not dp.
        view.setPadding(32, 24, 32, 24);
        view.setTextColor(Color.BLACK);
        if (viewType == HEADER) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            // Holders are reused only within one view type, so header styling never carries over
            // to an item row.
            view.setBackgroundColor(context.getResources().getColor(R.color.colorPrimarySpinner));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (types.get(position) == HEADER) {
            view.setText((String) rows.get(position));
            return;
        }
        final T item = (T) rows.get(position);
        view.setText(getText(item));
        // The listener is read at click time, so one set after binding still works, and with none
        // set a click does nothing.
        view.setOnClickListener(v -> {
            if (onClick != null) onClick.onClick(item);
        });
    }
}
