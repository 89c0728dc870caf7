/*
 * Binds InviteViaEmailView's flow, email field, send button and scroll containers to its fields,
 * and wires the send, add-email and back click listeners. ButterKnife.bind in the view's initViews
 * reaches this class by name, and unbind clears the fields and listeners. unbind may run only
 * once.
 */
package com.elrelix.calls_implementation.views;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.elrelix.custom_views.FlowLayout;

import unnamed.AddEmailClickListener;
import unnamed.BackClickListener;
import unnamed.SendInvitationClickListener;
import unnamed.ViewIds;
import butterknife.internal.Utils;

public class InviteViaEmailView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and that null is how a repeated unbind is detected.
     */
    public InviteViaEmailView target;

    public View viewSendInvitation;

    public View viewAddEmail;

    public View viewBack;

    public InviteViaEmailView_ViewBinding(final InviteViaEmailView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain all five views.
        target.flow = Utils.findRequiredViewAsType(source, ViewIds.tagingFlow, "field 'flow'", FlowLayout.class);
        target.etEmailList = Utils.findRequiredViewAsType(source, ViewIds.idEmail, "field 'etEmailList'", AutoCompleteTextView.class);
        view = Utils.findRequiredView(source, ViewIds.btnSendInvitation, "field 'sendInvitation' and method 'onSendInvitationClick'");
        target.sendInvitation = Utils.castView(view, ViewIds.btnSendInvitation, "field 'sendInvitation'", Button.class);
        viewSendInvitation = view;
        view.setOnClickListener(new SendInvitationClickListener(this, target));
        target.scrollTagsLinear = Utils.findRequiredViewAsType(source, ViewIds.scrollTagsLinear, "field 'scrollTagsLinear'", LinearLayout.class);
        target.scrollTags = Utils.findRequiredViewAsType(source, ViewIds.scrollTags, "field 'scrollTags'", ScrollView.class);
        // The add-email and back views are only kept here for unbind, because the target has no
        // fields for them.
        view = Utils.findRequiredView(source, ViewIds.addEmail, "method 'onAddEmailClick'");
        viewAddEmail = view;
        view.setOnClickListener(new AddEmailClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.btnBack, "method 'onBackClick'");
        viewBack = view;
        view.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    public void unbind() {
        InviteViaEmailView target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flow = null;
        target.etEmailList = null;
        target.sendInvitation = null;
        target.scrollTagsLinear = null;
        target.scrollTags = null;

        // Removing the listeners drops each view's reference to the target, which the listeners
        // were built with.
        viewSendInvitation.setOnClickListener(null);
        viewSendInvitation = null;
        viewAddEmail.setOnClickListener(null);
        viewAddEmail = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
