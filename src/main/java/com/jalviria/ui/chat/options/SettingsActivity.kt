/*
 * Shows the settings and profile screen for one conversation, which works as the presenter's view.
 * onCreate reads the conversation id and flags from saved state or the intent, picks a themed
 * layout, builds ConversationCallPresenter, queries it and adds the options fragment. The
 * presenter then calls back through the SettingsView overrides to fill the header, toggle the
 * request buttons and report errors or denied permissions. Click handlers forward call, connect,
 * accept and decline actions to the presenter and log analytics events. EventBus delivers
 * CallDetails only between onResume and onPause, and the presenter is disposed in onDestroy.
 */
package com.jalviria.ui.chat.options

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.conversation.ConversationDetails

import org.greenrobot.eventbus.ThreadMode

import androidx.core.app.ActivityCompat
import unnamed.AvatarLoader
import unnamed.CallDetails
import unnamed.CallLauncher
import unnamed.CallStarterClickListener
import unnamed.CallType
import unnamed.ChatApplication
import unnamed.ConversationCallPresenter
import unnamed.ConversationOptionsFragment
import unnamed.DensityUtils
import unnamed.HtmlUtils
import unnamed.KeyboardUtils
import unnamed.NotificationController
import unnamed.OverlayPermissionListener
import unnamed.MemberListAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import unnamed.ProfilePictureClickListener
import androidx.core.content.res.ResourcesCompat
import unnamed.SettingsClickListener
import unnamed.SettingsClickListener2
import unnamed.ButtonStateListener
import unnamed.ToolbarColorListener
import unnamed.UserModel
import unnamed.ViewIds2
import unnamed.BaseActivity
import org.greenrobot.eventbus.Subscribe
import unnamed.SettingsView
import org.greenrobot.eventbus.EventBus

class SettingsActivity : BaseActivity(), SettingsView {

    /**
     * Restored from the saved Bundle before the intent, so it survives recreation; it is passed to
     * the presenter query, the chat intent and notification clearing.
     */
    private var conversationId: String? = null
    private var openedFromGroup: Boolean = false
    lateinit var presenter: ConversationCallPresenter
    private var secureConversation: Boolean = false
    /**
     * Set by the audio and video click handlers so that onActivityResult can retry the same kind
     * of call after returning from the overlay permission screen.
     */
    private var isAudioCall:Boolean=true

    companion object {
        /**
         * Builds the launch intent. The extra keys must match the ones onCreate reads back.
         */
        fun createIntent(context: Context, conversationId: String, fromGroup: Boolean) = Intent(context, SettingsActivity::class.java).apply {
            this.putExtra("conversationId", conversationId)
            this.putExtra("openedFromGroup", fromGroup) //flag to determine whether to navigate to single chat activity or finish the current activity
            // Only when not opened from a group, an existing instance of this activity is brought
            // to the front instead of a new one being stacked.
            if (!fromGroup) addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }

    fun isSecureConversation(): Boolean {
        return secureConversation
    }



    var pendingPermission :Boolean    = false

    /**
     * Opens the system "App info" page for this app's own package, where the user can change its
     * permissions by hand.
     */
    fun openAppDetailsSettings() {
        val intent = android.content.Intent()
        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = android.net.Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }



    override fun showOverlayPermissionRequest() {
        // LENGTH_INDEFINITE keeps the prompt on screen until the user taps Enable or it is
        // dismissed.
        Snackbar.make(findViewById<CoordinatorLayout>(ViewIds2.parentLayout), "We need permission to draw call view over the other apps", Snackbar.LENGTH_INDEFINITE)
                .setAction("Enable", OverlayPermissionListener(this)).show()
    }

    override fun canDrawOverlays(): Boolean {
        // Before API 23 the overlay permission is granted at install time, so the check returns
        // true.
        return if (android.os.Build.VERSION.SDK_INT >= 23)
            Settings.canDrawOverlays(this)
        else
            true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only a cancelled result with request code 17 is handled here. On API 23 and above it
        // re-checks the overlay permission and either retries the recorded call type or shows
        // denial case 1. Every other result just goes to super.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == 17) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (canDrawOverlays()) {
                       if (isAudioCall)
                           presenter.startAudioCall()
                       else
                           presenter.startVideoCall()
                    } else {
                        showPermissionDenied(1)
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The secure flag must be read before setContentView, because it chooses both the dark
        // theme and the secure layout.
        if (intent.hasExtra("isSecureConversation")) {
            secureConversation = intent.getBooleanExtra("isSecureConversation", false)
        }
        if (secureConversation) {
            setTheme(R.style.AppTheme_Dark)
            setContentView(R.layout.activity_secure_settings)
        } else {
            setContentView(R.layout.activity_settings)
        }

        // The presenter has to exist before setQuery below and before any SettingsView callback it
        // triggers.
        presenter = ConversationCallPresenter(this, RxPermissions(this))

        // The id has to be resolved before presenter.setQuery, which loads the conversation.
        conversationId = savedInstanceState?.getString("conversationId") ?: intent.getStringExtra("conversationId") //should be done before getting conversation

        // getBoolean on a present Bundle always yields a value. The intent is read only when there
        // is no saved state, defaulting to false.
        openedFromGroup = savedInstanceState?.getBoolean("openedFromGroup") ?: intent.getBooleanExtra("openedFromGroup", false) //in case opened from Group Chat Activity ('s)


        setupToolbar()

        presenter.setQuery(conversationId)

        // Only on first creation. After recreation the FragmentManager restores the existing
        // fragment, so replacing it again would rebuild it.
        if (savedInstanceState == null) {
            // Requires setQuery to have filled presenter.conversation synchronously, otherwise the
            // !! throws.
            supportFragmentManager.beginTransaction()
                    .replace(
                            R.id.content,
                            ConversationOptionsFragment.newInstance(conversationId, presenter.conversation!!.isSecret)
                    )
                    .commit()
        }

    }



    /**
     * Called on the main thread, and only while registered, which is between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallDetails) {
        presenter.onConferenceEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super so the presenter is released last.
        presenter.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow behaves like Back. The result from super is still returned for
        // every item.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Unregistering in onPause pairs with the registration in onResume, so no events reach a
        // paused activity.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        EventBus.getDefault().register(this)
        super.onResume()

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("conversationId", conversationId)
        outState.putBoolean("openedFromGroup", openedFromGroup)
    }

    override fun showError(error: String) {
        val snackBar = Snackbar.make(findViewById<View>(ViewIds2.parentLayout), error, Snackbar.LENGTH_SHORT)
        // The empty action only gives the user an OK button; tapping it dismisses the snackbar.
        snackBar.setAction("OK") { }
        snackBar.show()
    }

    /**
     * A non-empty list opens a member dialog whose Done button starts the call through
     * CallStarterClickListener. An empty list starts the group call right away.
     */
    override fun showWaitingParticipants(callType: CallType, participants: List<UserModel>) {
        /*
        * If there are waiting participants, show them in a dialog before starting the call
        * */
        if(participants.size > 0) {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_chat_viewmembers)

            // Copies the window's current attributes and widens the dialog to full screen width,
            // with height fitted to content.
            val dialogParams = WindowManager.LayoutParams()
            dialogParams.copyFrom(dialog.window!!.attributes)
            dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.window!!.attributes = dialogParams

            val groupNameView = dialog.findViewById<TextView>(R.id.tvGroupName)
            val groupMembers = dialog.findViewById<ListView>(R.id.lvGroupMembers)
            val adapter = MemberListAdapter(this@SettingsActivity)
            // ButtonStateListener gets the dialog so it can react to selection changes in the
            // list.
            adapter.setListener(ButtonStateListener(dialog))

            adapter.addAll(participants)
            groupMembers.adapter = adapter

            val startCall = dialog.findViewById<View>(R.id.btnDone)
            startCall.setOnClickListener(CallStarterClickListener(this, adapter, callType, dialog))
            groupNameView.text = presenter.conversation!!.name
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } else {
            CallLauncher.startGroupCall(presenter.conversation, callType)
        }
    }

    override fun showPermissionDenied(permission: Int) {
        // Values other than 1, 2 or 3 show nothing.
        when(permission) {
            1 -> {
                val snackBar = Snackbar.make(findViewById<View>(ViewIds2.parentLayout), "Draw over apps permission has not been granted, can not show the call screen!", Snackbar.LENGTH_LONG)
                snackBar.setAction("Enable", OverlayPermissionListener(this))
                snackBar.show()
            }
            2 -> {
                // True if the system would show a rationale for either CAMERA or RECORD_AUDIO. The
                // flag is passed to the listener that handles Enable. This local shadows the Int
                // parameter inside the branch.
                val permission: Boolean =  ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)
                val snackBar = Snackbar.make(findViewById<View>(ViewIds2.parentLayout), "Permission to make calls has not been granted", Snackbar.LENGTH_LONG)
                snackBar.setAction("Enable", SettingsClickListener(this, permission))
                snackBar.show()
            }
            3 -> {
                // Same check as case 2, but Enable is handled by SettingsClickListener2 instead.
                val permission: Boolean =  ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)
                val snackBar = Snackbar.make(findViewById<View>(ViewIds2.parentLayout), "Permission to make calls has not been granted", Snackbar.LENGTH_LONG)
                snackBar.setAction("Enable", SettingsClickListener2(this, permission))
                snackBar.show()
            }
        }
    }

    /**
     * Each of these four handlers ignores its View argument. Cancel and connect go to
     * acceptRequest with codes 5 and 1, while decline and accept go to performAction with codes 2
     * and 1.
     */
    fun cancelRequestClicked(view : View) {
        presenter.acceptRequest(5)
    }

    fun connectClicked(view : View) {
        presenter.acceptRequest(1)
    }

    fun declineClicked(view : View) {
        presenter.performAction(2)
    }

    fun acceptClicked(view: View) {
        presenter.performAction(1)
    }

    fun audioCallClicked(view: View) {
        // Recorded before starting the call so a permission round trip can retry audio.
        isAudioCall=true
        presenter.startAudioCall()
        val conversation = presenter.conversation
        // A null conversation, or any typeId other than 0, logs the group variant. For example,
        // typeId 1 logs "groupprofile_audiocall".
        if (conversation?.typeId == 0)
        {
            (ChatApplication.getInstance() as JalviRiaApplication).logEvent("userprofile_audiocall")
        }
        else
        {
            (ChatApplication.getInstance() as JalviRiaApplication).logEvent("groupprofile_audiocall")
        }
    }

    fun videoCallClicked(view: View) {
        // Recorded as false so that onActivityResult retries a video call, not an audio one.
        isAudioCall=false
        presenter.startVideoCall()

        val conversation = presenter.conversation
        if (conversation?.typeId == 0)
        {
            (ChatApplication.getInstance() as JalviRiaApplication).logEvent("userprofile_videocall")
        }
        else
        {
            (ChatApplication.getInstance() as JalviRiaApplication).logEvent("groupprofile_videocall")
        }
    }

    fun messageClicked(view: View) {
        KeyboardUtils.hideKeyboard(this)
        // When opened from a group, this opens the chat window for this conversation. Otherwise it
        // goes back.
        if(openedFromGroup) {
            startActivity(Intent(this, ChatWindowActivity::class.java).also {
                it.putExtra("conversationId", conversationId)
            })
        }
        else
            onBackPressed()
        // The event is logged after navigating, using the same typeId 0 versus other split as the
        // call handlers.
        val conversation = presenter.conversation
        if (conversation?.typeId == 0)
        {
            (ChatApplication.getInstance() as JalviRiaApplication).logEvent("userprofile_message")
        }
        else
        {
            (ChatApplication.getInstance() as JalviRiaApplication).logEvent("groupprofile_message")
        }
    }

    fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(ViewIds2.toolbar))
        // Assumes the layout's toolbar was installed just above, otherwise supportActionBar is
        // null and this throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(true)

        // The title is transparent while expanded and white once collapsed, so it only appears in
        // the collapsed bar.
        findViewById<CollapsingToolbarLayout>(ViewIds2.collapsingToolbar).setExpandedTitleColor(ResourcesCompat.getColor(resources, R.color.transparent, null))
        findViewById<CollapsingToolbarLayout>(ViewIds2.collapsingToolbar).setCollapsedTitleTextColor(Color.rgb(255, 255, 255))
        // The listener gets 120dp converted to pixels for the current screen density.
        findViewById<AppBarLayout>(ViewIds2.appBarLayout1).addOnOffsetChangedListener(
                ToolbarColorListener(this, DensityUtils.dpToPx(120f, this))
        )

    }

    override fun showProfession(profession: String) {
        findViewById<TextView>(ViewIds2.profession).text = HtmlUtils.unescapeHtmlEntities(profession)
    }

    /**
     * Both hide helpers only ever set GONE. Once the communication buttons are hidden by a support
     * conversation or an inactive one, a later call here does not show them again.
     */
    override fun showConversation(conversation: ConversationDetails) {
        setProfessionVisibility(conversation.typeId)
        loadProfilePicture(conversation.picture)
        setDisplayName(conversation.name)
        updateContactStatus(conversation.contact?.status)
        hideCommunicationButtonsWithSupport(conversation)
        hideCommunicationButtonsIfInactive(conversation)
        findViewById<CardView>(ViewIds2.profilePicture).setOnClickListener(ProfilePictureClickListener(this, conversation))
    }

    private fun hideCommunicationButtonsWithSupport(conversation: ConversationDetails) {
        if (conversation.support != null) {
            findViewById<ConstraintLayout>(ViewIds2.communicationButtons).visibility = View.GONE
        }
    }

    private fun hideCommunicationButtonsIfInactive(conversation: ConversationDetails) {
        if (!conversation.isActive) {
            findViewById<ConstraintLayout>(ViewIds2.communicationButtons).visibility = View.GONE
        }
    }

    fun setProfessionVisibility(type: Int?) {
        // A null type, or any value other than 0, hides the profession line.
        findViewById<TextView>(ViewIds2.profession).visibility = if (type == 0)
            View.VISIBLE
        else
            View.GONE
    }

    private fun updateContactStatus(status: Int?) {
        // Exactly one of the three request controls is shown for statuses 1, 2 and 3. Status 4
        // hides all three and also clears this conversation's notifications. A null status or any
        // other value leaves the current visibility unchanged.
        when (status) {
            4 -> {
                findViewById<Button>(ViewIds2.connect).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds2.acceptOrDeclineLayout).visibility = View.GONE
                findViewById<Button>(ViewIds2.cancelRequest).visibility = View.GONE
                NotificationController.clearConversation(this@SettingsActivity, conversationId)
            }
            1 -> {
                findViewById<Button>(ViewIds2.connect).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds2.acceptOrDeclineLayout).visibility = View.GONE
                findViewById<Button>(ViewIds2.cancelRequest).visibility = View.GONE
            }
            2 -> {
                findViewById<Button>(ViewIds2.connect).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds2.acceptOrDeclineLayout).visibility = View.VISIBLE
                findViewById<Button>(ViewIds2.cancelRequest).visibility = View.GONE
            }
            3 -> {
                findViewById<Button>(ViewIds2.connect).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds2.acceptOrDeclineLayout).visibility = View.GONE
                findViewById<Button>(ViewIds2.cancelRequest).visibility = View.VISIBLE
            }
        }
    }

    private fun setDisplayName(name: String?) {
        // Both the collapsing toolbar title and the full-name field get the same unescaped name.
        findViewById<CollapsingToolbarLayout>(ViewIds2.collapsingToolbar)?.title = HtmlUtils.unescapeHtmlEntities(name)
        findViewById<TextView>(ViewIds2.fullName).text = HtmlUtils.unescapeHtmlEntities(name)
    }

    /*
    *  Loads the conversation picture into the profile header
    */
    private fun loadProfilePicture(picture: String?) {
        // The name comes from presenter.conversation and may be null, while the picture comes from
        // the argument passed in by showConversation.
        AvatarLoader(
                this@SettingsActivity
        ).load(
                presenter.conversation?.name,
                picture,
                findViewById<ImageView>(ViewIds2.userProfile)
        )
    }

}
