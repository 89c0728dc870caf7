/*
 * Looks up ActivateAccountActivity's views by id from the given root, stores three of them in the
 * activity's fields and sets click listeners on the two buttons, giving each listener both this
 * binding and the activity. The binding keeps the two button views so that unbind can later remove
 * their listeners. unbind clears everything the constructor set and may run only once.
 */
package com.jalviria.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalviria.R;

import unnamed.ActivateAccountClickListener;
import unnamed.ResendEmailClickListener;

/**
 * Binds ActivateAccountActivity's container, e-mail text and code field, and its two click targets.
 */
public class ActivateAccountActivity_ViewBinding implements Unbinder {
    public ActivateAccountActivity target;

    public View activateAccountView;
    public View resendEmailView;

    public ActivateAccountActivity_ViewBinding(ActivateAccountActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and the
        // quoted text names the field or method in that error.
        target.container = Utils.findRequiredViewAsType(source, R.id.activate_container, "field 'container'", LinearLayout.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
        target.confirmationCode = Utils.findRequiredViewAsType(source, R.id.confirmationCode, "field 'confirmationCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activateAccount, "method 'activateAccount'");
        activateAccountView = view;
        view.setOnClickListener(new ActivateAccountClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.resendEmail, "method 'resendEmail'");
        resendEmailView = view;
        view.setOnClickListener(new ResendEmailClickListener(this, target));
    }

    @Override
    public void unbind() {
        ActivateAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the views makes a second unbind throw at the check above
        // instead of working on views that are already cleared.
        this.target = null;

        target.container = null;
        target.txtEmail = null;
        target.confirmationCode = null;

        activateAccountView.setOnClickListener(null);
        activateAccountView = null;
        resendEmailView.setOnClickListener(null);
        resendEmailView = null;
    }
}
