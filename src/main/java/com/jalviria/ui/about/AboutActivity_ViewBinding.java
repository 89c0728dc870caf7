/*
 * Connects two rows of an AboutActivity's layout to click listeners and later detaches them. The
 * one-argument constructor searches the whole window's decor view. The other finds each row by id,
 * keeps it in a field and gives it a listener built from this binding and the target.
 */
package com.jalviria.ui.about;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalviria.R;

import unnamed.AboutSupportClickListener;
import unnamed.TermsClickListener2;

/**
 * Binds AboutActivity's terms and support chat rows to its click handlers.
 */
public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    public View termsView;
    public View supportView;

    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.aboutTerms, "method 'onTermsClicked'");
        termsView = view;
        view.setOnClickListener(new TermsClickListener2(this, target));
        view = Utils.findRequiredView(source, R.id.aboutSupport, "method 'onSupportChatClicked'");
        supportView = view;
        view.setOnClickListener(new AboutSupportClickListener(this, target));
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, so a second unbind() throws instead of touching views
        // it has already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        termsView.setOnClickListener(null);
        termsView = null;
        supportView.setOnClickListener(null);
        supportView = null;
    }
}
