/*
 * Mirrors a ListAdapter as a horizontal row of views. A data-set observer rebuilds the row on
 * every adapter change, and each child's click is passed on as an AdapterView item click.
 * setSelection scrolls after layout so that child positions are known.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Horizontal strip of the departments visited (the navigation bar of the contact screens): one
 * view per adapter item, clickable, scrolled to the selected one.
 */
public class CHorizontalView extends HorizontalScrollView {
    /**
     * The single child of the scroll view, which holds one view per adapter item.
     */
    private final LinearLayout row;
    // Handed to the click listener as the parent, so its getAdapter() gives the strip's adapter.
    private final ListView parent;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener listener;
    /**
     * Any change or invalidation rebuilds all views.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public CHorizontalView(Context context) {
        this(context, null);
    }

    public CHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
        parent = new ListView(context);
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter first, so its changes no longer rebuild this strip.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        parent.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Builds the row at once, and clears it when the adapter is null.
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    private void fill() {
        // Views are always created fresh, with no convertView reuse, so each change inflates every
        // item again.
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i, null, row);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position and id come from the adapter at click time, and the
                        // captured index matches the row order.
                        listener.onItemClick(parent, child, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(child);
        }
    }

    /**
     * Posted so it runs after layout, when getLeft is valid. An out-of-range position does
     * nothing, and the child's left edge is scrolled to the start of the strip.
     */
    public void setSelection(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position >= 0 && position < row.getChildCount()) {
                    smoothScrollTo(row.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }
}
