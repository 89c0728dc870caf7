/*
 * Shows a screen with one switch for end-to-end encryption. onCreate inflates the layout, sets up
 * the toolbar, sets the switch from the stored preference, binds its click listener, and only then
 * assigns the presenter. The ProgressCallback methods give the user feedback: showProgress opens a
 * dialog saying encryption was enabled, hideProgress shows a snackbar saying it was disabled, and
 * showMessage shows any text in a snackbar. onDestroy calls presenter.stop(), so the presenter
 * must be assigned before the activity can be destroyed.
 */
package com.jalviria.ui.main.me.previewFeatures

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import kotlinx.android.synthetic.main.activity_preview_features.*
import unnamed.BaseActivity
import androidx.appcompat.app.AlertDialog as DialogCompat
import unnamed.EndToEndEncryptionToggleListener
import unnamed.FinishOnClickListener
import unnamed.MessageView
import unnamed.NoOpClickListener10
import unnamed.NoOpClickListener
import unnamed.Presenter
import unnamed.ProgressCallback
import unnamed.SessionPreferences
import unnamed.ToolbarNavigationListener

class PreviewFeaturesActivity : BaseActivity(), ProgressCallback {

    /**
     * Assigned at the end of onCreate; reading it earlier, including from onDestroy, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: Presenter

    override fun onDestroy() {
        super.onDestroy()
        presenter.stop()
    }

    override fun showMessage(errorMessage: String) {
        Snackbar.make(rootLayout, errorMessage, Snackbar.LENGTH_SHORT).apply {
            setAction("OK", NoOpClickListener)
            show()
        }
    }

    /**
     * Opens an alert dialog saying encryption was turned on; its OK button gets a
     * FinishOnClickListener built with this activity.
     */
    override fun showProgress() {
        DialogCompat.Builder(this).apply {
            setTitle("End to end encryption")
            setMessage("You just enabled end to end encryption. Now you can create private secure conversations with your contacts. But remember, e2ee is still in development phase.")
            setPositiveButton("OK", FinishOnClickListener(this@PreviewFeaturesActivity))
            show()
        }
    }
    /**
     * Shows a snackbar saying encryption was turned off.
     */
    override fun hideProgress() {
        Snackbar.make(rootLayout, "End-to-end encryption disabled", Snackbar.LENGTH_SHORT).apply {
            setAction("OK", NoOpClickListener10)
            show()
        }
    }
    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(R.layout.activity_preview_features)
        setupToolbar()
        // Setting isChecked from code does not fire an OnClickListener, so this only shows the
        // stored state and sends nothing to the toggle listener.
        switchEndToEndEncryption.isChecked = SessionPreferences.isEndToEndEncryptionEnabled()
        bindEncryptionSwitch()
        presenter = MessageView(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)

        // The !! depends on setSupportActionBar having just installed the toolbar; a null action
        // bar throws here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        toolbar.setNavigationOnClickListener(ToolbarNavigationListener(this))
    }
    private fun bindEncryptionSwitch() = with(switchEndToEndEncryption) {
        setOnClickListener(EndToEndEncryptionToggleListener(this@PreviewFeaturesActivity))
    }
}
