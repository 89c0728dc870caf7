/*
 * Binds ButterKnife views for InviteNetworkFragment. The constructor looks up the root ScrollView
 * and five clickable views, gives each view a listener object holding this binder and the
 * fragment, and keeps the views so that unbind can detach them. unbind may be called only once; it
 * clears the fragment's field and every listener.
 */
package com.jalviria.fragments;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.AddByPhoneNumberClickListener;
import unnamed.EmailInviteClickListener;
import unnamed.InviteGmailClickListener;
import unnamed.InviteSearchClickListener;
import unnamed.QrCodeClickListener;
import butterknife.internal.Utils;

public class InviteNetworkFragment_ViewBinding implements Unbinder {
    public InviteNetworkFragment target;

    public View searchView;

    public View addByPhoneNumberView;

    public View gmailView;

    public View qrCodeView;

    public View inviteFriendsView;

    public InviteNetworkFragment_ViewBinding(final InviteNetworkFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout,
        // and the typed form also throws if the view has another class; the quoted text names the
        // field or method in the error message.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.search, "method 'searchClicked'");
        searchView = view;
        view.setOnClickListener(new InviteSearchClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.addByPhoneNumber, "method 'addByPhoneNumberClicked'");
        addByPhoneNumberView = view;
        view.setOnClickListener(new AddByPhoneNumberClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.gmail, "method 'gmailClicked'");
        gmailView = view;
        view.setOnClickListener(new InviteGmailClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tvQrCode, "method 'qrcodeClicked'");
        qrCodeView = view;
        view.setOnClickListener(new QrCodeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.inviteFriends, "method 'emailinviteClicked'");
        inviteFriendsView = view;
        view.setOnClickListener(new EmailInviteClickListener(this, target));
    }

    @Override
    public void unbind() {
        InviteNetworkFragment target = this.target;
        // target is set to null before anything else, so a second call to unbind is detected here
        // and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootLayout = null;

        // Each listener holds this binder and the fragment, so removing it drops those references
        // from views that may outlive the binding.
        searchView.setOnClickListener(null);
        searchView = null;
        addByPhoneNumberView.setOnClickListener(null);
        addByPhoneNumberView = null;
        gmailView.setOnClickListener(null);
        gmailView = null;
        qrCodeView.setOnClickListener(null);
        qrCodeView = null;
        inviteFriendsView.setOnClickListener(null);
        inviteFriendsView = null;
    }
}
