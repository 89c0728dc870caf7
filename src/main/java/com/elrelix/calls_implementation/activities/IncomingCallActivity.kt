/*
 * Shows the incoming-call screen for the call model held by CallModelInteractor, filling in the
 * caller name, picture and call-type label, or closing at once when there is no model. onCreate
 * sets up the window so the screen can appear over the lock screen, creates the avatar loader,
 * registers on the default EventBus, fills the views and attaches click listeners that each
 * receive this activity. A CallEnded event stops the call service and finishes the screen, and
 * onDestroy unregisters from the bus.
 */
package com.elrelix.calls_implementation.activities

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.elrelix.HelperService
import unnamed.AcceptCallClickListener
import unnamed.AvatarLoader
import unnamed.BaseActivity
import unnamed.CallEnded
import unnamed.CallModel
import unnamed.CallModelInteractor
import unnamed.CallType
import unnamed.EndCallClickListener
import unnamed.EndCallClickListener2
import org.greenrobot.eventbus.EventBus
import unnamed.HtmlUtils
import unnamed.KeyguardDismissListener
import unnamed.LayoutIds
import unnamed.MediaUrlBuilder
import unnamed.MessageHideClickListener
import unnamed.ObjectType
import unnamed.QuickMessagesClickListener
import unnamed.SendMessageAndEndCallListener
import unnamed.Subscribe
import unnamed.ViewIds

class IncomingCallActivity : BaseActivity() {
    /**
     * Set only on API 27 and above, where the keyguard is dismissed through KeyguardManager
     * instead of window flags.
     */
    private var keyguardCallback: KeyguardManager.KeyguardDismissCallback? = null
    /**
     * Assigned in onCreate before updateCallInfo runs; because it is lateinit, reading it earlier
     * throws.
     */
    private lateinit var chatProfileUtils: AvatarLoader

    private fun updateCallInfo(callModel: CallModel?) {
        callModel?.let {
            // Callers of the HELLO_DEVICE object type are also given a fixed picture URL; the
            // branches below still run for every caller.
            if (it.from.objectType == ObjectType.HELLO_DEVICE.objectType) {
                chatProfileUtils.load(it.from.name, "https://media.example/cdnstag/img/hello_participant.png", findViewById<ImageView>(ViewIds.ivIncomingPicture))
            }
            // One-to-one calls show the caller's name and profile picture, using an empty path
            // when the picture is null.
            if (!it.isMultiparty) {
                findViewById<TextView>(ViewIds.txtIncomingUser).text =
                        HtmlUtils.unescapeHtmlEntities(it.from.name)
                val pictureUrl = MediaUrlBuilder.Builder.create(0).apply {
                    setSizeTier(1)
                    setPath(it.from.profilePicture ?: "")
                }.build()
                chatProfileUtils.load(it.from.name, pictureUrl, findViewById<ImageView>(ViewIds.ivIncomingPicture))
            } else {
                findViewById<TextView>(ViewIds.txtIncomingUser).text =
                        HtmlUtils.unescapeHtmlEntities("${it.from.name}" + " in " + "${it.conferenceName}")
                // Group calls show the caller's name followed by "in" and the conference name,
                // with a picture path built from the conversation id (conversationId 42 gives
                // "42.jpg"); the loader gets the conference name rather than the caller's.
                val pictureUrl = MediaUrlBuilder.Builder.create(0).apply {
                    setSizeTier(3)
                    setPath("${it.conversationId}.jpg")
                }.build()
                chatProfileUtils.load(it.conferenceName, pictureUrl, findViewById<ImageView>(ViewIds.ivIncomingPicture))
            }

            // Compares the model's call type string with each CallType's canonical form; any other
            // value gives an empty label.
            val callType = when (it.callType) {
                CallType.Audio.canonicalForm() -> "Audio Call"
                CallType.Video.canonicalForm() -> "Video Call"
                CallType.ScreenShare.canonicalForm() -> "Screen Share"
                else -> ""
            }

            findViewById<TextView>(ViewIds.txtCallType).text = String.format(
                "%s %s",
                if (it.isMultiparty) "Group " else "",
                callType
            )
        } ?: run {
            // With no call model there is nothing to show.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this call comes before the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(LayoutIds.incoming_call_view_new_design)
        // From API 27 the screen-on and keyguard behaviour uses Activity and KeyguardManager
        // calls; older versions get the matching window flags instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
            keyguardCallback = KeyguardDismissListener()
            ((getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
                .requestDismissKeyguard(this, keyguardCallback))
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            )
        }
        chatProfileUtils = AvatarLoader(this)
        // Registered before the views are filled and unregistered in onDestroy, so the bus holds
        // this activity only while it exists.
        EventBus.getDefault().register(this)
        // If this finishes the activity, onCreate still carries on and the listeners below are
        // still attached.
        updateCallInfo(CallModelInteractor.getInstance().callModel)
        findViewById<ImageButton>(ViewIds.ibIncomingAccept).setOnClickListener(AcceptCallClickListener(this))
        findViewById<TextView>(ViewIds.endCall).setOnClickListener(EndCallClickListener(this))
        findViewById<ImageButton>(ViewIds.ibDisconnectCall).setOnClickListener(EndCallClickListener2(this))

        findViewById<TextView>(ViewIds.txtQuickMessage).setOnClickListener(QuickMessagesClickListener(this))

        findViewById<Button>(ViewIds.cancel).setOnClickListener(MessageHideClickListener(this))
        findViewById<Button>(ViewIds.send).setOnClickListener(SendMessageAndEndCallListener(this))

        // The foreground start is attempted only while a call is active.
        if (CallModelInteractor.getInstance().areWeInCall()) {
            HelperService.launcher.startForegroundIfInCall(
                this,
                HelperService.launcher.createForegroundIntent(
                    this,
                    "Incoming_Call"
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (keyguardCallback != null) {
                keyguardCallback = null
            }
        }
    }
    /**
     * Every CallEnded event stops the call service and closes the screen; the event itself is
     * never read.
     */
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onEvent(event: CallEnded) {
        HelperService.launcher.stopCallService(this)
        finish()
    }
}
