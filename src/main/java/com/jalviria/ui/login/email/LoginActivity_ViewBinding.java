/*
 * Binds a LoginActivity's views from a source view. It assigns six fields on the activity and
 * gives six clickable views listeners, each built with this binding and the activity. The activity
 * has no fields for the clickable views, so this binding keeps them to clear their listeners in
 * unbind. Lookups use Butter Knife's Utils, which throw IllegalStateException for a missing id or
 * a wrong type while the constructor runs. unbind may be called once; it nulls the activity's
 * fields and detaches every listener.
 */
package com.jalviria.ui.login.email;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.jalviria.R;

import butterknife.internal.Utils;
import unnamed.SignInClickListener;
import unnamed.CreateAccountClickListener;
import unnamed.LoginForgotPasswordClickListener;
import unnamed.FacebookClickListener;
import unnamed.LinkedinClickListener;
import unnamed.GoogleClickListener;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  public LoginActivity target;

  /**
   * The only references to these clickable views held here, since LoginActivity declares no fields
   * for them.
   */
  public View signInButtonView;
  public View createAccountView;
  public View forgotPasswordView;
  public View facebookView;
  public View linkedinView;
  public View googleView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.firstNameHolder = Utils.findRequiredViewAsType(source, R.id.firstNameHolder, "field 'firstNameHolder'", TextInputLayout.class);
    target.lastNameHolder = Utils.findRequiredViewAsType(source, R.id.lastNameHolder, "field 'lastNameHolder'", TextInputLayout.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The field name and id differ: llContainer comes from R.id.login_container, and setToken
    // anchors its snackbar to this view.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'llContainer'", LinearLayout.class);
    // Method-only bindings: the description string just names the handler in the error message if
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.btnSignin, "method 'onSignInClicked'");
    signInButtonView = view;
    view.setOnClickListener(new SignInClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rlCreateAccount, "method 'onCreateAccountClicked'");
    createAccountView = view;
    view.setOnClickListener(new CreateAccountClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.txtForgotPassword, "method 'onForgotPasswordClicked'");
    forgotPasswordView = view;
    view.setOnClickListener(new LoginForgotPasswordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.facebook, "method 'onFBClicked'");
    facebookView = view;
    view.setOnClickListener(new FacebookClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.linkedin, "method 'onLNClicked'");
    linkedinView = view;
    view.setOnClickListener(new LinkedinClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.google, "method 'onGPClicked'");
    googleView = view;
    view.setOnClickListener(new GoogleClickListener(this, target));
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameHolder = null;
    target.lastNameHolder = null;
    target.email = null;
    target.password = null;
    target.scrollView = null;
    target.llContainer = null;

    // Removing the listeners means the kept views no longer reference this binding or the
    // activity.
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    linkedinView.setOnClickListener(null);
    linkedinView = null;
    googleView.setOnClickListener(null);
    googleView = null;
  }
}
