/*
 * Shows the broadcast visibility choices over a full-size container. showOptions fills the list
 * and places it below a given y. A tapped row is reported to the VisibilityListener, and a tap on
 * the container outside the list reports null. The listener field is set only after the views are
 * bound.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import unnamed.VisibilityItem;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.DensityUtils;
import unnamed.VisibilityAdapter;

public class OutgoingLiveStreamVisibilityList extends RelativeLayout {

    public ListView listView;
    public RelativeLayout rlMainContainer;

    public VisibilityListener listener;

    public OutgoingLiveStreamVisibilityList(Context context, VisibilityListener listener) {
        super(context);
        initView();
        this.listener = listener;
    }

    public final void initView() {
        inflate(getContext(), LayoutIds.header_listview, this);
        // Binds with this view as both target and source, filling listView and rlMainContainer.
        ButterKnife.bind(this, this);
    }

    /**
     * Rows added by showOptions are VisibilityItem objects, which this cast relies on.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onVisibilitySelected((VisibilityItem) parent.getItemAtPosition(position));
        }
    }

    public void onMainContainerClick() {
        if (listener != null) {
            // null tells the listener the picker was dismissed without a choice.
            listener.onVisibilitySelected(null);
        }
    }

    public interface VisibilityListener {
        void onVisibilitySelected(VisibilityItem item);
    }

    /**
     * Builds four choices with codes Public 1, Connections 2, Followers 5 and Only me 4. A row is
     * checked when its code equals selectedVisibility, so 5 checks only Followers and an unknown
     * code checks none. Each call sets a new adapter, replacing earlier rows.
     */
    public void showOptions(int selectedVisibility, float y) {
        List<VisibilityItem> visibilityItems = new ArrayList<>();
        VisibilityItem item = new VisibilityItem(DrawableIds.public_grey, "Public", selectedVisibility == 1, 1, DrawableIds.public_grey);
        visibilityItems.add(item);
        item = new VisibilityItem(DrawableIds.connection_grey, "Connections", selectedVisibility == 2, 2, DrawableIds.connection_grey);
        visibilityItems.add(item);
        item = new VisibilityItem(DrawableIds.followers_grey, "Followers", selectedVisibility == 5, 5, DrawableIds.followers_grey);
        visibilityItems.add(item);
        item = new VisibilityItem(DrawableIds.onlyme_grey, "Only me", selectedVisibility == 4, 4, DrawableIds.onlyme_grey);
        visibilityItems.add(item);

        final VisibilityAdapter adapter = new VisibilityAdapter(getContext());
        adapter.addAll(visibilityItems);
        // The list sits 60 dp, converted to pixels, below y.
        listView.setY(y + DensityUtils.dpToPx(60.0f, getContext()));
        listView.setAdapter(adapter);
    }
}
