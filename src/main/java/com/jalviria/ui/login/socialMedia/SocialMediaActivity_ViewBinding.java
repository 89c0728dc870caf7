/*
 * Connects SocialMediaActivity's views by id. The constructor looks up the parent layout and seven
 * clickable controls, attaches to each control a listener that receives this binder and the
 * activity, and keeps each control in a field. unbind may run only once: it clears the target
 * first so a repeat throws, then nulls the layout field and detaches every listener.
 */
package com.jalviria.ui.login.socialMedia;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.SocialMediaFacebookClickListener;
import unnamed.SocialMediaGoogleClickListener;
import unnamed.SocialMediaLinkedInClickListener;
import unnamed.SocialMediaPhoneContinueClickListener;
import unnamed.SocialMediaSigninClickListener;
import unnamed.SocialMediaSignupClickListener;
import unnamed.SocialMediaTermsClickListener;
import butterknife.internal.Utils;

public class SocialMediaActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, which uses it to detect a second call.
     */
    public SocialMediaActivity target;

    /**
     * These seven controls are kept only so unbind can detach their listeners.
     */
    public View googleView;
    public View facebookView;
    public View linkedInView;
    public View signUpWithEmailView;
    public View phoneNumberView;
    public View termsView;
    public View loginView;

    public SocialMediaActivity_ViewBinding(final SocialMediaActivity target, View source) {
        this.target = target;

        View view;
        // The only view field on the activity; showError uses it as the Snackbar's anchor.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.facebook, "method 'onFacebookClicked'");
        facebookView = view;
        view.setOnClickListener(new SocialMediaFacebookClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.google, "method 'onGoogleClicked'");
        googleView = view;
        view.setOnClickListener(new SocialMediaGoogleClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.linkedin, "method 'onLinkedInClicked'");
        linkedInView = view;
        view.setOnClickListener(new SocialMediaLinkedInClickListener(this, target));
        // The txtLogin control triggers sign-in, while btn_sign_up_with_email below triggers
        // sign-up.
        view = Utils.findRequiredView(source, R.id.txtLogin, "method 'onSigninClicked'");
        loginView = view;
        view.setOnClickListener(new SocialMediaSigninClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_sign_up_with_email, "method 'onSignupClicked'");
        signUpWithEmailView = view;
        view.setOnClickListener(new SocialMediaSignupClickListener(this, target));
        // The phone-number button's listener reaches continueWithPhoneNumberClicked, which sends
        // option code 0.
        view = Utils.findRequiredView(source, R.id.btn_continue_with_phone_number, "method 'continueWithPhoneNumberClicked'");
        phoneNumberView = view;
        view.setOnClickListener(new SocialMediaPhoneContinueClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.txtTermsOfServices, "method 'onTermsClicked'");
        termsView = view;
        view.setOnClickListener(new SocialMediaTermsClickListener(this, target));
    }

    @Override
    public void unbind() {
        // The target is copied and cleared before anything else, so a repeated call throws instead
        // of running again.
        SocialMediaActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentLayout = null;

        // Every listener is removed before its field is nulled, dropping the listeners' references
        // to this binder and the activity.
        facebookView.setOnClickListener(null);
        facebookView = null;
        googleView.setOnClickListener(null);
        googleView = null;
        linkedInView.setOnClickListener(null);
        linkedInView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        signUpWithEmailView.setOnClickListener(null);
        signUpWithEmailView = null;
        phoneNumberView.setOnClickListener(null);
        phoneNumberView = null;
        termsView.setOnClickListener(null);
        termsView = null;
    }
}
