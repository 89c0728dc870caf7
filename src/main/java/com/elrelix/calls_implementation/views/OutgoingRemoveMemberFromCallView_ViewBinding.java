/*
 * Binds an OutgoingRemoveMemberFromCallView to its layout. The two buttons are stored on the
 * target and given click listeners routed to its onCancelClick and onConfirmCancel handlers. The
 * prompt text view is stored without a listener. unbind clears fields and listeners and may run
 * only once.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.CancelClickListener;
import unnamed.RemoveMemberClickListener;
import butterknife.internal.Utils;

public class OutgoingRemoveMemberFromCallView_ViewBinding implements Unbinder {
  public OutgoingRemoveMemberFromCallView target;

  /**
   * The button views are kept here so unbind can detach their listeners after the target fields
   * are nulled.
   */
  public View btnCancelView;

  public View btnConfirmView;

  public OutgoingRemoveMemberFromCallView_ViewBinding(
      final OutgoingRemoveMemberFromCallView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, ViewIds.btnCancel, "field 'btnCancel' and method 'onCancelClick'");
    target.btnCancel = Utils.castView(view, ViewIds.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.btnConfirm, "field 'btnConfirm' and method 'onConfirmCancel'");
    target.btnConfirm = Utils.castView(view, ViewIds.btnConfirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new RemoveMemberClickListener(this, target));
    // No listener is attached to the prompt, so the binding keeps no field for it.
    target.txtConfirmRemove = Utils.findRequiredViewAsType(source, ViewIds.txtConfirmRemove, "field 'txtConfirmRemove'", TextView.class);
  }

  @Override
  public void unbind() {
    OutgoingRemoveMemberFromCallView target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnConfirm = null;
    target.txtConfirmRemove = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
