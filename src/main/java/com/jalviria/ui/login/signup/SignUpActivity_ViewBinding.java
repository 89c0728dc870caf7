/*
 * Connects SignUpActivity's views by id. The constructor fills the activity's six view fields and
 * attaches a click listener to each of five controls, keeping every control in a field so it can
 * be detached later. Each listener receives both this binder and the activity. unbind undoes the
 * work once: it drops the target reference first, so a second call throws, then nulls the
 * activity's fields and removes every listener.
 */
package com.jalviria.ui.login.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.SignUpFacebookClickListener;
import unnamed.SignUpGoogleClickListener;
import unnamed.SignUpLinkedInClickListener;
import unnamed.SignUpSubmitClickListener;
import unnamed.SignUpTermsClickListener;
import butterknife.internal.Utils;

public class SignUpActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as the guard against running twice.
     */
    public SignUpActivity target;

    /**
     * These five controls are kept only so unbind can remove their click listeners.
     */
    public View signUpView;
    public View googleView;
    public View facebookView;
    public View linkedInView;
    public View termsView;

    public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or holds another view type. The quoted
        // text names the field in that failure.
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etLastName'", EditText.class);
        // The field names and ids differ here: etEmail binds R.id.email and etPassword binds
        // R.id.password.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'etPassword'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.genderRadioGroup = Utils.findRequiredViewAsType(source, R.id.genderRadioGroup, "field 'genderRadioGroup'", RadioGroup.class);
        // The variable view is reused for each clickable control. Each control is stored before
        // its listener is set, which unbind relies on.
        view = Utils.findRequiredView(source, R.id.txtTerms, "method 'onTermsClicked'");
        termsView = view;
        // Taps on the terms text go through SignUpTermsClickListener, which gets this binder and
        // the activity.
        view.setOnClickListener(new SignUpTermsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btnSignUp, "method 'onSignupClicked'");
        signUpView = view;
        view.setOnClickListener(new SignUpSubmitClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.facebook, "method 'onFBClicked'");
        facebookView = view;
        view.setOnClickListener(new SignUpFacebookClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.linkedin, "method 'onLNClicked'");
        linkedInView = view;
        view.setOnClickListener(new SignUpLinkedInClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.google, "method 'onGPClicked'");
        googleView = view;
        // Five listeners are attached in total: terms, sign-up, Facebook, LinkedIn and Google.
        view.setOnClickListener(new SignUpGoogleClickListener(this, target));
    }

    @Override
    public void unbind() {
        // The target is copied to a local and cleared before any other work, so a repeated call
        // reaches the throw instead of touching fields again.
        SignUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field that the constructor assigned on the activity.
        target.etFirstName = null;
        target.etLastName = null;
        target.etEmail = null;
        target.etPassword = null;
        target.scrollView = null;
        target.genderRadioGroup = null;

        // Each listener is removed before its field is nulled, because the listeners hold this
        // binder and the activity.
        termsView.setOnClickListener(null);
        termsView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        linkedInView.setOnClickListener(null);
        linkedInView = null;
        googleView.setOnClickListener(null);
        googleView = null;
    }
}
