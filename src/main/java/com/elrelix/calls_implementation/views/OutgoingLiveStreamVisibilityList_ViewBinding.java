/*
 * Binds an OutgoingLiveStreamVisibilityList to its layout. The list gets an item-click listener
 * and the main container a plain click listener, each routed to the target handler named in its
 * description string. unbind clears the fields and listeners, once only.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.VisibilityListItemClickListener;
import unnamed.OutgoingStreamClickListener;
import butterknife.internal.Utils;

public class OutgoingLiveStreamVisibilityList_ViewBinding implements Unbinder {
  public OutgoingLiveStreamVisibilityList target;

  /**
   * Kept so unbind can remove the listeners after the target's fields are cleared.
   */
  public View listViewView;

  public View rlMainContainerView;

  public OutgoingLiveStreamVisibilityList_ViewBinding(final OutgoingLiveStreamVisibilityList target,
      View source) {
    this.target = target;

    View view;
    // Fetched once to fill listView and be stored in listViewView. It then gets an item-click
    // listener through an AdapterView cast, since plain View has no setOnItemClickListener; the id
    // must resolve to an AdapterView or that cast throws.
    view = Utils.findRequiredView(source, ViewIds.list, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, ViewIds.list, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new VisibilityListItemClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.rlMainContainer, "field 'rlMainContainer' and method 'onMainContainerClick'");
    target.rlMainContainer = Utils.castView(view, ViewIds.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    rlMainContainerView = view;
    view.setOnClickListener(new OutgoingStreamClickListener(this, target));
  }

  @Override
  public void unbind() {
    OutgoingLiveStreamVisibilityList target = this.target;
    // The first unbind nulled target, so a second one fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.rlMainContainer = null;

    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    rlMainContainerView.setOnClickListener(null);
    rlMainContainerView = null;
  }
}
