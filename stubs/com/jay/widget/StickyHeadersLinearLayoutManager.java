// Stand-in for the sticky-layoutmanager library's com.jay.widget.StickyHeadersLinearLayoutManager (not
// served): a plain vertical LinearLayoutManager. Header rows scroll with the list; none is pinned to the
// top.
package com.jay.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter<?> & StickyHeaders>
        extends LinearLayoutManager {

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }
}
