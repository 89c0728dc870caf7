/*
 * Lets a user whose phone number was reused log in again with their password. The full name and
 * email arrive as launch extras on first creation and come from saved state after recreation. The
 * name pre-fills its field, and the email is exposed through getEmailOf. Button listeners and the
 * presenter are built with this activity. As a PlaybackCallbacks, it toggles the progress bar and
 * continue button, shows error toasts, passes profile results to LogoutHelper and opens a web
 * login page.
 */
package com.jalviria.ui.phonereused

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.jalviria.R
import com.jalviria.utils.EditTextWithoutAutofill

import unnamed.BackClickListener3
import unnamed.BaseActivity
import unnamed.BrowserLauncher
import unnamed.LoginClickListener
import unnamed.LogoutHelper
import unnamed.PasswordRecoveryClickListener
import unnamed.PlaybackCallbacks
import unnamed.ProfilePresenter2
import unnamed.ProfileResponse
import unnamed.ToastUtils

class ReusedPhoneNumberLoginActivity : BaseActivity(), PlaybackCallbacks {
    /**
     * Built when the activity object is constructed, before onCreate has set the layout.
     */
    val presenter = ProfilePresenter2(this)

    private var email: String = ""

    private var fullName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reused_phone_number_login)

        // Extras are read only on first creation. If there are none, the name and email stay
        // empty.
        if (savedInstanceState == null) {
            if (intent.extras != null) {
                restoreState(intent.extras!!)
            }
        } else {
            restoreState(savedInstanceState)
        }

        findViewById<EditText>(R.id.etFullName).setText(fullName)
        setupClickListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putString(FULL_NAME, fullName)
        outState?.putString(EMAIL, email)
    }

    private fun restoreState(savedInstanceState: Bundle) {
        // Missing keys yield empty strings rather than null.
        fullName = savedInstanceState.getString(FULL_NAME, "")
        email = savedInstanceState.getString(EMAIL, "")
    }

    fun getEmailOf(): String {
        return email
    }


    private fun setupClickListeners() {
        findViewById<Button>(R.id.continueButton).setOnClickListener(LoginClickListener(this))
        findViewById<TextView>(R.id.forgotPassword).setOnClickListener(PasswordRecoveryClickListener(this))
        findViewById<TextView>(R.id.back).setOnClickListener(BackClickListener3(this))
    }


    override fun onPlaybackStarted() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
    }

    override fun onPlaybackStopped() {
        BrowserLauncher.openUrl(this, "https://www.vendor.example/login")
    }

    override fun onPlaybackCompleted() {
        findViewById<Button>(R.id.continueButton).isEnabled = true
    }

    override fun onPlaybackStateChanged(profile: ProfileResponse.ProfileResult?) {
        LogoutHelper.handleProfile(this, profile)
    }

    override fun onPlaybackError(message: String) {
        ToastUtils.show(message, Toast.LENGTH_SHORT)
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun disableContinueButton() {
        findViewById<Button>(R.id.continueButton).isEnabled = false
    }

    /**
     * Lengths 0 to 5 fail and put an inline error on the field, so "abcde" returns false while
     * "abcdef" returns true.
     */
    fun isPasswordValid(): Boolean {
        val passwordInput = findViewById<EditTextWithoutAutofill>(R.id.password)
        if (passwordInput.text?.length!! < 6) {
            passwordInput.error = "Password length must be greater than 6"
            return false
        }

        return true
    }

    companion object {
        const val FULL_NAME: String = "fullName"
        const val EMAIL = "email"
    }
}
