/*
 * Drives one screen for four password tasks: adding an email and password, adding a password,
 * changing a password using the current one, and completing a forgotten-password reset. onCreate
 * restores forgotPassword, forgottenPasswordEmail and code, first from saved state and otherwise
 * from intent extras. It then shows forgot-password mode or calls loadEmailField. The show*Mode
 * methods set passwordMode and the visible fields, and passwordMode later decides which
 * PasswordPresenter call submit makes. Results come back through the ChatViewCallbacks overrides,
 * which switch modes, show a dialog or toast, or open another activity.
 */
package com.jalviria.ui.profile.account

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.login.email.LoginActivity
import com.jalviria.ui.main.MainActivity

import kotlinx.android.synthetic.main.activity_account.*

import unnamed.AccountLogoutClickListener
import unnamed.BaseActivity
import unnamed.ChatApplication
import unnamed.ChatViewCallbacks
import androidx.appcompat.app.AlertDialog as DialogCompat
import unnamed.KeyboardUtils
import unnamed.LogoutHelper
import unnamed.PasswordPresenter
import unnamed.VerificationEmailResendListener
import unnamed.ToastUtils

class AccountActivity : BaseActivity() ,ChatViewCallbacks {

    companion object {
        /**
         * Because 0 is also the default of passwordMode, the screen counts as add-email mode until
         * a show*Mode method runs.
         */
        const val PASSWORD_MODE_ADD_EMAIL = 0
        const val PASSWORD_MODE_ADD_PASSWORD = 1
        const val PASSWORD_MODE_RESET = 2
    }

    /**
     * Read by submit and validateInput, and written only by the show*Mode methods.
     */
    var passwordMode = 0
    /**
     * These three fields are saved under the keys "forgotPassword", "email" and "code", and
     * restoreState reads the same keys from saved state or intent extras.
     */
    var forgotPassword = false
    var forgottenPasswordEmail = ""
    var code = ""

    /**
     * OK is handled by AccountLogoutClickListener, and Resend passes the given email to
     * VerificationEmailResendListener.
     */
    override fun showTitle(email: String) {
        val builder = DialogCompat.Builder(this)
        builder.setTitle("Email Verification")
        builder.setMessage("Check your email and follow the instructions.")
        builder.setPositiveButton("OK", AccountLogoutClickListener(this))
        builder.setNegativeButton("Resend", VerificationEmailResendListener(this, email))
        builder.show()
    }

    /**
     * Shows the message as the error on the current-password field.
     */
    override fun showSubtitle(message: String) {
        oldPassword.error = message
    }

    /**
     * Opens LoginActivity with CLEAR_TOP, so if that activity is already in the task, the
     * activities above it are finished. logout ends here too.
     */
    override fun hideProgress() {
        val intent = Intent(this@AccountActivity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onUserSelected(message: String) = ToastUtils.showToast(message, Toast.LENGTH_LONG)

    /**
     * true selects add-password mode, which hides the current-password field. false selects reset
     * mode, which leaves that field as the layout shows it.
     */
    override fun setLoading(pending: Boolean) {
        if (pending)
            showAddPasswordMode()
        else
            showResetPasswordMode()
    }

    /**
     * Shows the message, then closes this screen.
     */
    override fun showError(message: String?) {
        ToastUtils.showToast(message, Toast.LENGTH_LONG)
        finish()
    }

    /**
     * Built when the activity object is created, before onCreate runs, with this activity as its
     * callback.
     */
    private val presenter = PasswordPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.jalviria.R.layout.activity_account)
        // let returns Unit, which is never null, so the intent extras are read only when
        // savedInstanceState is null. If both are missing, the fields keep their defaults and the
        // email path runs.
        savedInstanceState?.let {
            restoreState(it)
        } ?: intent.extras?.let {
            restoreState(it)
        }
        // Runs after restoring, because the toolbar title depends on forgotPassword.
        setupToolbar()
        if (forgotPassword) showForgotPasswordMode()
        else loadEmailField()
    }

    /**
     * If userInfo, its profile or the email is null or empty, the screen goes to add-email mode.
     * Otherwise the email is filled in and fetchProfile is requested.
     */
    fun loadEmailField() {
        val userInfo = ChatApplication.getInstance().getUserInfo()
        val userEmail = userInfo?.profile?.email
        if (!userEmail.isNullOrEmpty()) {
            email.setText(userEmail)
            sendCode()
        } else
            showAddEmailMode()
    }

    fun sendCode() = presenter.fetchProfile()

    fun resendVerificationEmail(email: String) = presenter.requestPasswordReset(email)

    /** Ends the session and returns to the login screen (after adding an e-mail to verify). */
    fun logout() {
        // The cast throws ClassCastException if the application object is not a
        // JalviRiaApplication.
        LogoutHelper.logout(application as JalviRiaApplication)
        hideProgress()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        // The save item is always enabled, and returning true shows the menu.
        menu?.findItem(R.id.action_save)?.isEnabled = true
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_save) {
            KeyboardUtils.hideKeyboard(this)
            // submit runs only when validateInput returns true, and a false result does nothing
            // more.
            validateInput().takeIf { it }?.run { submit() }
        } else if (item.itemId == android.R.id.home) {
            KeyboardUtils.hideKeyboard(this)
            onBackPressed()
        }
        // Both branches still return the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // passwordMode is not saved. After recreation, onCreate rebuilds it by running the
        // forgot-password path or loadEmailField again, which asks for the profile again.
        outState?.putBoolean("forgotPassword", forgotPassword)
        outState?.putString("email", forgottenPasswordEmail)
        outState?.putString("code", code)
    }

    fun restoreState(bundle: Bundle?) {
        // The !! throws on a null bundle, but onCreate passes only non-null bundles. Keys that are
        // missing become false or "".
        forgotPassword = bundle!!.getBoolean("forgotPassword", false)
        forgottenPasswordEmail = bundle.getString("email", "")
        code = bundle.getString("code", "")
    }

    /**
     * Forgot mode ignores passwordMode and sends the saved email and code. The other modes pick a
     * presenter call by passwordMode. Only the email is trimmed, and passwords are sent exactly as
     * typed.
     */
    fun submit() {
        if (forgotPassword)
            presenter.submitPasswordReset(forgottenPasswordEmail, newPassword.text.toString(), code)
        else
            when (passwordMode) {
                PASSWORD_MODE_ADD_EMAIL ->
                    presenter.resetPassword(email.text.toString().trim(), newPassword.text.toString())
                PASSWORD_MODE_ADD_PASSWORD ->
                    presenter.changePassword(true, newPassword.text.toString())
                else ->
                    presenter.changePasswordWithOldPassword(false, oldPassword.text.toString(), newPassword.text.toString())
            }
    }

    /**
     * passwordMode stays at its default of 0 here, so validateInput still runs the email-format
     * check. That check passes only if forgottenPasswordEmail is a valid address.
     */
    fun showForgotPasswordMode() {
        tvSetPassword.text = "Passwords are case sensitive and must be at least 6 characters long."
        scrollView.visibility = View.VISIBLE
        loadContainer.visibility = View.GONE
        oldPasswordWrapper.visibility = View.GONE
        email.isEnabled = false
        email.setText(forgottenPasswordEmail)
    }

    fun showAddEmailMode() {
        tvSetPassword.text = "Add your email and password to use them as an alternative way to login in your account.\n Passwords are case sensitive and must be at least 6 characters long."
        passwordMode = PASSWORD_MODE_ADD_EMAIL
        scrollView.visibility = View.VISIBLE
        loadContainer.visibility = View.GONE
        oldPasswordWrapper.visibility = View.GONE
        email.isEnabled = true
    }

    fun showAddPasswordMode() {
        tvSetPassword.text = "Add your password so you are never logged out of your account.\n Passwords are case sensitive and must be at least 6 characters long."
        passwordMode = PASSWORD_MODE_ADD_PASSWORD
        scrollView.visibility = View.VISIBLE
        loadContainer.visibility = View.GONE
        oldPasswordWrapper.visibility = View.GONE
        email.isEnabled = false
    }

    /**
     * This is the only mode that leaves oldPasswordWrapper alone. The current-password checks in
     * validateInput apply only when that wrapper is visible.
     */
    fun showResetPasswordMode() {
        tvSetPassword.text = "Passwords are case sensitive and must be at least 6 characters long"
        passwordMode = PASSWORD_MODE_RESET
        scrollView.visibility = View.VISIBLE
        loadContainer.visibility = View.GONE
        email.isEnabled = false
    }

    fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title depends on forgotPassword, so restoreState must run first.
        supportActionBar?.title = if (forgotPassword) "Forgot Password" else "Account"
    }

    /**
     * Checks run in order, and the first one that fails returns false. Each failure sets a field
     * error and shows a toast, except the email check, which returns false with neither. For
     * example, a new password "abc12" is not empty, but its length of 5 is below 6, so it fails.
     * "abc123" with a confirmation of "abc124" passes the length check but fails the match.
     */
    fun validateInput(): Boolean {
        if (!Patterns.EMAIL_ADDRESS.matcher(email.text).matches() && passwordMode == PASSWORD_MODE_ADD_EMAIL)
            return false
        if (oldPassword.text.trim().isEmpty() && oldPasswordWrapper.visibility == View.VISIBLE) {
            oldPassword.error = "Current password must not be empty"
            ToastUtils.showToast("Current password must not be empty ", Toast.LENGTH_LONG)
            return false
        }
        // The minimum length applies to the current password only in reset mode, and this check
        // runs after the emptiness check above.
        if (oldPassword.text?.length!! < 6 && passwordMode == PASSWORD_MODE_RESET) {
            oldPassword.error = "Password should be minimum  6 characters"
            ToastUtils.showToast("Password should be minimum  6 characters", Toast.LENGTH_LONG)
            return false
        }
        if (newPassword.text.isEmpty()) {
            newPassword.error = "New Password must not me empty"
            ToastUtils.showToast("New Password must not me empty ", Toast.LENGTH_LONG)
            return false
        }
        if (newPassword.text?.length!! < 6) {
            newPassword.error = "Password should be minimum  6 characters"
            ToastUtils.showToast("Password should be minimum 6 characters ", Toast.LENGTH_LONG)
            return false
        }
        // The confirmation is trimmed only for this emptiness check. The match check below
        // compares the raw text.
        if (confirmPassword.text.trim().toString().isEmpty()) {
            confirmPassword.error = "Confirm Password must not be empty "
            ToastUtils.showToast("Confirm Password must not be empty", Toast.LENGTH_LONG)
            return false
        }
        if (confirmPassword.text.toString() != newPassword.text.toString()) {
            confirmPassword.error = "New password and Confirm new Password doesn't match "
            ToastUtils.showToast("New password and confirm password doesn't match ", Toast.LENGTH_LONG)
            return false
        }
        return true
    }

    override fun onRefresh() {
        // Opens MainActivity with the same NEW_TASK and CLEAR_TOP flags that hideProgress uses.
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onRetry() {
        // onRetry shows the progress bar, and onBack hides it again with INVISIBLE, so it still
        // takes up its space in the layout.
        progressBar.visibility = View.VISIBLE
    }

    override fun onBack() {
        progressBar.visibility = View.INVISIBLE
    }
}
