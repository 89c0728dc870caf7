/*
 * Fills CallOptionsLayoutView's row and text fields from its layout, sets a click listener on each
 * of six clickable views, and resolves four colors into the target's color fields. The binding
 * keeps each clickable view so that unbind can remove its listener and then clear the target's
 * view fields. unbind throws if called a second time.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.AddHelloClickListener;
import unnamed.AddPeopleClickListener;
import unnamed.CallOptionsClickListener;
import unnamed.CallOptionsCloseListener;
import androidx.core.content.ContextCompat;
import unnamed.ColorRes;
import unnamed.CopyLinkClickListener;
import unnamed.InviteEmailClickListener;
import butterknife.internal.Utils;
import unnamed.ViewIds;

public class CallOptionsLayoutView_ViewBinding implements Unbinder {
  public CallOptionsLayoutView target;

  public View viewAddHelloInCall;

  public View viewTransferCall;

  public View viewAddPeople;

  public View viewCopyLink;

  public View viewInviteEmail;

  public View viewCloseMenu;

  /**
   * Runs inside the target's ButterKnife.bind call, so every field and color is set before init
   * goes on to tint the icons and choose visibility.
   */
  public CallOptionsLayoutView_ViewBinding(final CallOptionsLayoutView target, View source) {
    this.target = target;

    View view;
    // The add-HELLO row is both a field and a click target. It is fetched once as a View, cast to
    // LinearLayout for the field and kept as a View for the listener; castView throws if the type
    // differs.
    view = Utils.findRequiredView(source, ViewIds.llAddHelloInCall, "field 'llAddHelloInCall' and method 'onTxtAddHelloInCallClicked'");
    target.llAddHelloInCall = Utils.castView(view, ViewIds.llAddHelloInCall, "field 'llAddHelloInCall'", LinearLayout.class);
    viewAddHelloInCall = view;
    view.setOnClickListener(new AddHelloClickListener(this, target));
    // The transfer row follows the same pattern: one lookup serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, ViewIds.llTransferCall, "field 'llTransferCall' and method 'onTxtTransferCallClicked'");
    target.llTransferCall = Utils.castView(view, ViewIds.llTransferCall, "field 'llTransferCall'", LinearLayout.class);
    viewTransferCall = view;
    view.setOnClickListener(new CallOptionsClickListener(this, target));
    target.txtTransferCall = Utils.findRequiredViewAsType(source, ViewIds.txtTransferCall, "field 'txtTransferCall'", TextView.class);
    target.txtCopyLink = Utils.findRequiredViewAsType(source, ViewIds.txtCopyLink, "field 'txtCopyLink'", TextView.class);
    // These last four clickable views are not fields on the target; only this binding holds them.
    view = Utils.findRequiredView(source, ViewIds.llAddSolaborateUsers, "method 'onAddPeopleClick'");
    viewAddPeople = view;
    view.setOnClickListener(new AddPeopleClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.llCopyLink, "method 'onCopyLink'");
    viewCopyLink = view;
    view.setOnClickListener(new CopyLinkClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.llInviteEmail, "method 'onInviteEmail'");
    viewInviteEmail = view;
    view.setOnClickListener(new InviteEmailClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.imgCloseMenu, "method 'onCloseMenu'");
    viewCloseMenu = view;
    view.setOnClickListener(new CallOptionsCloseListener(this, target));
    // The colors are resolved once, here, from the source view's context and copied into the
    // target as plain ints.
    Context context = source.getContext();
    target.primaryColor = ContextCompat.getColor(context, ColorRes.primary);
    target.lightOrangeColor = ContextCompat.getColor(context, ColorRes.light_orange);
    target.blueToGreenColor = ContextCompat.getColor(context, ColorRes.blue_to_green);
    target.lightRed = ContextCompat.getColor(context, ColorRes.light_red);
  }

  @Override
  public void unbind() {
    CallOptionsLayoutView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The color fields are ints and keep their values; only the view references are cleared.
    target.llAddHelloInCall = null;
    target.llTransferCall = null;
    target.txtTransferCall = null;
    target.txtCopyLink = null;

    // The listeners are removed from the held views so those views no longer reference this
    // binding or the target.
    viewAddHelloInCall.setOnClickListener(null);
    viewAddHelloInCall = null;
    viewTransferCall.setOnClickListener(null);
    viewTransferCall = null;
    viewAddPeople.setOnClickListener(null);
    viewAddPeople = null;
    viewCopyLink.setOnClickListener(null);
    viewCopyLink = null;
    viewInviteEmail.setOnClickListener(null);
    viewInviteEmail = null;
    viewCloseMenu.setOnClickListener(null);
    viewCloseMenu = null;
  }
}
