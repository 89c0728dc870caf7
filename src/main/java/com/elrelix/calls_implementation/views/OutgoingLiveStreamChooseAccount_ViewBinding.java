/*
 * Wires an OutgoingLiveStreamChooseAccount to its inflated layout: the constructor finds the list
 * and the main container inside source, stores them on the target, and puts a click listener on
 * the container. unbind undoes both and may run only once per binding.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.MainContainerClickListener;
import butterknife.internal.Utils;

public class OutgoingLiveStreamChooseAccount_ViewBinding implements Unbinder {
  public OutgoingLiveStreamChooseAccount target;

  /**
   * Kept so unbind can still detach the click listener after the target's own field has been
   * nulled.
   */
  public View rlMainContainerView;

  public OutgoingLiveStreamChooseAccount_ViewBinding(final OutgoingLiveStreamChooseAccount target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, ViewIds.list, "field 'listView'", ListView.class);
    // The description text names onMainContainerClick as the handler behind the listener set
    // below. findRequiredView throws if the id is absent from source.
    view = Utils.findRequiredView(source, ViewIds.rlMainContainer, "field 'rlMainContainer' and method 'onMainContainerClick'");
    target.rlMainContainer = Utils.castView(view, ViewIds.rlMainContainer, "field 'rlMainContainer'", RelativeLayout.class);
    rlMainContainerView = view;
    view.setOnClickListener(new MainContainerClickListener(this, target));
  }

  @Override
  public void unbind() {
    OutgoingLiveStreamChooseAccount target = this.target;
    // target was nulled by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.rlMainContainer = null;

    rlMainContainerView.setOnClickListener(null);
    rlMainContainerView = null;
  }
}
