/*
 * Runs the profile setup screen, where the user must fill in first and last name, can tap a card
 * to change the picture, and then continues. The activity is the PlayerView for a ProfilePresenter
 * built with this, and its two click listeners are built with this too. validateNamesFor and
 * getPresenter open the name check and the presenter to those other classes. getState and
 * showState read and write the user info held by the application object. play and pause show and
 * hide the progress bar, and release moves on to MainActivity. onResume reloads the profile
 * picture each time the screen comes back into view.
 */
package com.jalviria.ui.login.profilesetup

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.main.MainActivity
import unnamed.BaseActivity
import unnamed.ChatApplication
import com.bumptech.glide.Glide
import unnamed.LogoutHelper
import unnamed.MediaUrlBuilder
import unnamed.PlayerView
import unnamed.ProfilePermissionClickListener
import unnamed.ProfilePresenter
import unnamed.ProfileResponse.ProfileResult
import unnamed.ProfileSetupClickListener
import unnamed.ToastUtils
import unnamed.ViewIds2

class ProfileSetupActivity : BaseActivity(), PlayerView {
    private val presenter: ProfilePresenter = ProfilePresenter(this)
    /**
     * Stays null until onCreate sets it, so getState returns null and showState does nothing
     * before then.
     */
    private var application: JalviRiaApplication? = null
    private val onProfilePictureClickListener: View.OnClickListener = ProfilePermissionClickListener(this)
    private val onContinueClickListener: View.OnClickListener = ProfileSetupClickListener(this)

    /**
     * Checks first name, then last name, and stops at the first empty field, so only one error
     * shows at a time. For example, "Ann" with an empty last name puts the error on the last name
     * and returns false. Text made only of spaces counts as filled in.
     */
    private fun validateNames(): Boolean {
        val firstName = findViewById<EditText>(ViewIds2.firstName)

        if (firstName.text.isEmpty()) {
            firstName.error = "This field is mandatory"
            return false
        }
        val lastName = findViewById<EditText>(ViewIds2.lastName)
        if (lastName.text.isEmpty()) {
            lastName.error = "This field is mandatory"
            return false
        }

        return true
    }

    fun validateNamesFor(): Boolean = validateNames()

    fun getPresenter(): ProfilePresenter = presenter

    private fun setupToolbar() {
        setSupportActionBar(findViewById(ViewIds2.toolbar))
    }

    override fun getState(): ProfileResult? {
        return application?.userInfo
    }

    /**
     * Passes position straight through as the first argument of ToastUtils.showToast, with the
     * short duration.
     */
    override fun seekTo(position: Int) {
        ToastUtils.showToast(position, Toast.LENGTH_SHORT)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_setup)
        // The cast throws ClassCastException if the app-wide instance is not a
        // JalviRiaApplication.
        application = ChatApplication.getInstance() as JalviRiaApplication
        setupToolbar()
        findViewById<CardView>(ViewIds2.profilePictureCardView)
            .setOnClickListener(onProfilePictureClickListener)

        findViewById<Button>(ViewIds2.buttonContinue).setOnClickListener(onContinueClickListener)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_logout, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.action_log_out) {
            // After logging out, control still falls through to the superclass handler.
            LogoutHelper.logout(ChatApplication.getInstance() as JalviRiaApplication)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Falls back to "duser.jpg" when the application, the user info, the profile or the
        // picture name is null.
        val profilePictureFileName = application?.userInfo?.profile?.profilePicture ?: "duser.jpg"

        val mediaUrlBuilder = MediaUrlBuilder.Builder.create(0)
        mediaUrlBuilder.setSizeTier(1)
        mediaUrlBuilder.setPath(profilePictureFileName)
        val mediaUrl = mediaUrlBuilder.build()
        Glide.with(this)
            .load(mediaUrl)
            .into(findViewById<ImageView>(ViewIds2.profileImage))
    }

    override fun release() {
        val homeIntent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK drops the existing task, so Back from MainActivity
        // cannot return to this setup screen.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeIntent)
    }

    override fun pause() {
        val progressBar = findViewById<ProgressBar>(ViewIds2.progressBar)
        progressBar.visibility = View.INVISIBLE
    }

    override fun play() {
        val progressBar = findViewById<ProgressBar>(ViewIds2.progressBar)
        progressBar.visibility = View.VISIBLE
    }

    override fun showState(state: ProfileResult?) {
        // A null state is stored as it is, replacing whatever user info was there.
        application?.setUserInfo(state)
    }
}
