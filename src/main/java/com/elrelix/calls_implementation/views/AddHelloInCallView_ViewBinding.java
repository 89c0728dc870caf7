/*
 * Connects AddHelloInCallView's fields to views in its inflated layout and attaches a
 * DoneClickListener to the done button; unbind reverses both and may run only once.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import unnamed.DoneClickListener;
import butterknife.internal.Utils;
import unnamed.ViewIds;

public class AddHelloInCallView_ViewBinding implements Unbinder {
  public AddHelloInCallView target;

  /**
   * Kept so unbind can detach the click listener from the done button.
   */
  public View viewDone;

  public AddHelloInCallView_ViewBinding(final AddHelloInCallView target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type.
    target.txtGroupName = Utils.findRequiredViewAsType(source, ViewIds.tvGroupName, "field 'txtGroupName'", TextView.class);
    target.txtEmptyList = Utils.findRequiredViewAsType(source, ViewIds.txtEmptyList, "field 'txtEmptyList'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, ViewIds.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, ViewIds.btnDone, "method 'onDoneClicked'");
    viewDone = view;
    view.setOnClickListener(new DoneClickListener(this, target));
  }

  @Override
  public void unbind() {
    AddHelloInCallView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGroupName = null;
    target.txtEmptyList = null;
    target.recyclerView = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
