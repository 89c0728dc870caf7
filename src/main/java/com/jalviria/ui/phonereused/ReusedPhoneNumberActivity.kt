/*
 * Warns the user that their phone number has been reused and offers three ways forward. On first
 * creation the country code, number, email and full name are copied from the application's
 * profile. On recreation they come from the saved-state bundle, because by then clearProfile has
 * already blanked the profile's phone fields. Each tappable row gets a listener built with this
 * activity. openPhoneSettings and navigateToLogin are public entry points that open phone settings
 * with an automatic confirmation, or log out into a fresh login stack.
 */
package com.jalviria.ui.phonereused

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.login.socialMedia.SocialMediaActivity
import com.jalviria.ui.phonesettings.PhoneSettingsActivity

import unnamed.BaseActivity
import unnamed.ChatApplication
import unnamed.LogoutHelper
import unnamed.ReusedPhoneNavigationListener
import unnamed.ReusedNumberClickListener
import unnamed.ReusedPhoneSettingsClick

class ReusedPhoneNumberActivity : BaseActivity() {
    var countryCode: String = ""
    var phoneNumber: String = ""
    var email: String = ""
    private var fullName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reused_phone_number)

        // This must run before clearProfile. On first launch it reads the profile phone fields
        // that clearProfile then empties, so swapping the two calls would show and save an empty
        // number.
        restoreState(savedInstanceState)

        setupViews()
        clearProfile()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState?.putString(COUNTRY_CODE, countryCode)
        outState?.putString(PHONE_NUMBER, phoneNumber)
        outState?.putString(EMAIL, email)
        outState?.putString(FULL_NAME, fullName)
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val userInfo = ChatApplication.getInstance().userInfo
            countryCode = userInfo.profile.phoneNumberCountryCode
            phoneNumber = userInfo.profile.phoneNumber
            email = userInfo.profile.email
            fullName = userInfo.profile.fullName()
        } else {
            countryCode = savedInstanceState.getString(COUNTRY_CODE) ?: ""
            phoneNumber = savedInstanceState.getString(PHONE_NUMBER) ?: ""
            email = savedInstanceState.getString(EMAIL) ?: ""
            fullName = savedInstanceState.getString(FULL_NAME) ?: ""
        }
    }

    private fun setupViews() {
        val infoTitle = findViewById<TextView>(R.id.infoTitle)
        // The number in the title is the code and number joined with no separator, so country code
        // "44" and number "7000" show as "447000".
        infoTitle.text = String.format(getString(R.string.the_phone_number_s_has_been_reused, countryCode + phoneNumber))

        // The new-email row is hidden whenever an email is already known, yet it still receives
        // its click listener below.
        if (email.isNotEmpty()) {
            findViewById<ViewGroup>(R.id.newEmail).visibility = View.GONE
        }

        setupClickListeners()
    }

    private fun setupClickListeners() {
        findViewById<ConstraintLayout>(R.id.myPhoneNumber).setOnClickListener(ReusedNumberClickListener(this))
        findViewById<ConstraintLayout>(R.id.newPhoneNumber).setOnClickListener(ReusedPhoneSettingsClick(this))
        findViewById<ConstraintLayout>(R.id.newEmail).setOnClickListener(ReusedPhoneNavigationListener(this))
    }

    /**
     * These extra names and the boolean flag must match the keys PhoneSettingsActivity reads. With
     * the flag set to true, that screen uses these values instead of the profile's and requests a
     * confirmation code at once.
     */
    fun openPhoneSettings(countryCode: String, phoneNumber: String) {
        val intent = Intent(this, PhoneSettingsActivity::class.java)
        intent.putExtra("sendConfirmationAutomatically", true)
        intent.putExtra("phoneNumber", phoneNumber)
        intent.putExtra("countryCode", countryCode)
        startActivity(intent)
    }

    /**
     * Logs out before building the new stack. It then passes the kept full name and email under
     * "fullName" and "email", the same strings the login screen reads.
     */
    fun navigateToLogin() {
        LogoutHelper.logout(ChatApplication.getInstance() as JalviRiaApplication)

        val loginIntent = Intent(this, ReusedPhoneNumberLoginActivity::class.java)
        loginIntent.putExtra(FULL_NAME, fullName)
        loginIntent.putExtra(EMAIL, email)

        // The login screen is opened on top of a fresh task rooted at the social media screen
        val startPlayerActivity = Intent(this, SocialMediaActivity::class.java)
        startPlayerActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startPlayerActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startPlayerActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // The array order sets the back stack: the social media screen sits at the bottom and the
        // login screen on top, so pressing back from login lands on social media.
        startActivities(arrayOf(startPlayerActivity, loginIntent))
    }

    /**
     * Blanks only the phone country code and number, keeping email and name. It assigns the object
     * back to userInfo so the change also passes through that property's setter.
     */
    fun clearProfile() {
        val userInfo = ChatApplication.getInstance().userInfo
        userInfo.profile.phoneNumberCountryCode = ""
        userInfo.profile.phoneNumber = ""
        ChatApplication.getInstance().userInfo = userInfo
    }

    companion object {
        private const val COUNTRY_CODE: String = "countryCode"
        private const val PHONE_NUMBER = "phoneNumber"
        private const val EMAIL = "email"
        private const val FULL_NAME = "fullName"
    }
}
