/*
 * Shows either an optional empty view or this list, according to the adapter's item count. An
 * EmptyViewObserver built with this view is registered on each adapter that is set, and removed
 * from the adapter it replaces. updateEmptyView does the switching and runs whenever the adapter
 * or the empty view changes.
 */
package com.elrelix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.EmptyViewObserver;

/**
 * A RecyclerView that shows an optional empty view while its adapter holds no items.
 */
public class RecyclerViewWithEmptyView extends RecyclerView {
    private View emptyView;
    private final EmptyViewObserver observer = new EmptyViewObserver(this);

    public RecyclerViewWithEmptyView(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer moves from the old adapter to the new one, so changes to an adapter no
        // longer shown do not switch the views.
        Adapter previous = getAdapter();
        if (previous != null) {
            previous.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    public void updateEmptyView() {
        // Without both an empty view and an adapter, visibility is left as it is. With 0 items the
        // empty view shows and the list hides; with 1 or more items it is the reverse.
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
