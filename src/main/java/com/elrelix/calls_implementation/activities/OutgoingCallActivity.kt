/*
 * Runs the full-screen call screen: it takes call, member, media and ICE updates from EventBus on
 * the main thread and turns them into view changes, a grid of member cards and a draggable preview
 * of our own camera. CallModelInteractor is the shared call state that nearly every method reads,
 * and most user actions go back out as EventBus events. onCreate must set things up in order,
 * because later handlers use the renderer, adapter, constraint sets and layout controller. Video
 * tracks are kept per participant id and, with the start time that drives the status timer, handed
 * to ChatApplication on pause.
 */
package com.elrelix.calls_implementation.activities

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.transition.TransitionManager
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elrelix.HelperService
import com.jalviria.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.outgoing_call_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.AudioTrack
import org.webrtc.EglBase
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RendererCommon
import org.webrtc.VideoTrack
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import unnamed.ActivityContextHolder
import unnamed.AddParticipantsDialog
import unnamed.AudioState
import unnamed.AvatarImageLoader
import unnamed.BaseActivity
import unnamed.CallAudioManager
import unnamed.CallEventConfig
import unnamed.CallHangupEvent
import unnamed.CallLayoutController
import unnamed.CallMemberItem
import unnamed.RendererAdapter as CallMembersAdapter
import unnamed.CallModel
import unnamed.CallModelChangedEvent
import unnamed.CallModelHolder
import unnamed.CallManager
import unnamed.CallModelInteractor
import unnamed.CallModelState
import unnamed.CallOptionsDialog
import unnamed.CallTimerConsumer
import unnamed.InviteByEmailEvent
import unnamed.OutgoingCallClickListener
import unnamed.OutgoingCallClickListener3
import unnamed.OutgoingCallControlsListener
import unnamed.PendingActionsTrigger
import unnamed.CallScreenPausedEvent
import unnamed.CallScreenResumedEvent
import unnamed.Timestamp
import unnamed.CallStateChangedEvent
import unnamed.CallStateHolder
import unnamed.CallType
import unnamed.CallTypeChange
import unnamed.ChatApplication
import androidx.core.content.ContextCompat as ColorCompat
import unnamed.ConferenceInfoDialog
import unnamed.ConferenceRoomEntity
import unnamed.ConversationRoomDialog
import unnamed.EmptyHolder
import unnamed.EmptyHolder5
import unnamed.EmptyPlaceholder
import unnamed.EmptyPlaceholder2
import unnamed.EntityType
import unnamed.GroupMemberItem
import unnamed.HideLocalRendererEvent
import unnamed.HtmlUtils
import unnamed.IceStateChangedEvent
import unnamed.IdleEvent
import unnamed.InviteEmailDialog
import unnamed.ListSubmitter
import unnamed.LocalStreamEvent
import unnamed.LocalVideoEndedEvent
import unnamed.LockStateEvent
import unnamed.LockToggleRequest
import unnamed.EmailListRequest
import unnamed.Logger2
import unnamed.MailMultiMap
import unnamed.CallRingtoneManager as MediaPlayerManager
import unnamed.MediaState
import unnamed.Member2
import unnamed.MemberBusyEvent
import unnamed.MemberList
import unnamed.MemberState
import unnamed.MemberStateModel as MemberStateUpdate
import unnamed.MemberWrapper
import unnamed.MicMuteEvent
import unnamed.MirrorEvent
import unnamed.ModelHolder
import unnamed.ModelHolder2
import unnamed.ModelHolder3
import unnamed.OnlyCallModelEvent
import unnamed.OutgoingCallTimeoutTask
import unnamed.Participant2
import unnamed.ParticipantLeftEvent
import unnamed.ParticipantRequest
import unnamed.ParticipantRtpReceiver
import unnamed.ParticipantStatus
import unnamed.ParticipantsRequest
import unnamed.Placeholder
import unnamed.Placeholder2
import unnamed.ProxyVideoSink
import unnamed.RemoteStateModel
import unnamed.ReservedEvent
import unnamed.SessionPreferences
import unnamed.SessionTimer
import unnamed.StartedTimeEvent
import unnamed.StatusModel
import unnamed.StreamEvent
import unnamed.InviteEmailDialog.TagsListener
import unnamed.TitleModel
import unnamed.ToastUtils
import unnamed.UnusedHolder
import unnamed.UserDeclinedEvent
import unnamed.VideoTrackAddedEvent
import unnamed.ViewVisibilityUtils
import unnamed.VisibilityState
import unnamed.WaitingCountEvent

class OutgoingCallActivity : BaseActivity(), CallLayoutController.Listener, CallAudioManager.Listener {

    /**
     * Static helpers that let other classes trigger actions with only an activity reference;
     * endCall goes through the instance, while the other two call CallManager directly.
     */
    companion object {
        val TAG: String = OutgoingCallActivity::class.java.simpleName
        fun endCall(activity: OutgoingCallActivity) = activity.endCall()
        fun copyRoomLink(activity: OutgoingCallActivity) = CallManager.getInstance().copyRoomLink()
        fun transferCall(activity: OutgoingCallActivity) = CallManager.getInstance().pickTransferDevice(activity)
    }

    /**
     * Only posts a CallHangupEvent; ending the call and closing this screen are left to the
     * subscribers of that event.
     */
    fun endCall() = EventBus.getDefault().post(CallHangupEvent())

    /**
     * Runs on the main thread because showInviteEmail builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InviteByEmailEvent) = showInviteEmail()

    /**
     * Call start in epoch milliseconds; 0 means unknown, which makes startCallTimer use the
     * current time. The value is shared with ChatApplication and handed out through SessionTimer
     * and StartedTimeEvent.
     */
    private var callStartTime: Long = 0
    private var callLayoutController: CallLayoutController? = null
    /**
     * The once-a-second status timer; while it is not disposed, startCallTimer will not start a
     * second one.
     */
    private var callTimer: Disposable? = null
    /**
     * Our camera's sink and track are held together so releaseVideoSink can detach one from the
     * other before dropping both.
     */
    private var localVideoSink: ProxyVideoSink? = null
    private var localVideoTrack: VideoTrack? = null
    /**
     * Applied to localRenderer in setupLocalRenderer; only onMirrorToggle flips it.
     */
    var isLocalMirrored: Boolean = true
    lateinit var adapter: CallMembersAdapter
    private var eglBase: EglBase? = null
    /**
     * Video tracks by participant id, including our own under callModel.participantId; read when
     * cards are built and saved to ChatApplication in onPause.
     */
    var videoTracks = MailMultiMap<String, VideoTrack?>(5)
    private var audioTracks = MailMultiMap<String, AudioTrack>(5)
    /**
     * Tells which controller constraint set is applied; onSpeakerClicked and collapseScalable read
     * it to choose what they do.
     */
    var isControllerVisible = true

    /**
     * Detaches our camera track from the renderer before hiding the view; a later
     * updateLocalStream attaches a new sink.
     */
    private fun hideLocalRenderer() {
        releaseVideoSink()
        localRenderer.visibility = View.GONE
    }

    /**
     * Called from onDestroy: frees the preview renderer and stops the status timer, and nulling
     * callTimer lets a later startCallTimer run again.
     */
    private fun releaseRenderers() {
        localRenderer?.release()
        callTimer?.dispose()
        callTimer = null
    }

    /**
     * Hides the reconnecting indicator and stops the dots. When we are in the call but it is not
     * active in this client, the elapsed-time timer is restarted and owns the status text, so the
     * method returns early; otherwise the status falls back to "Ringing...".
     */
    private fun hideConnectionLost() {
        tvConnectionLost.visibility = View.GONE
        ivConnectionDots.visibility = View.GONE
        animDots.stop()
        if (CallModelInteractor.getInstance().areWeInCall() && !CallModelInteractor.getInstance().isCallActiveInThisClient) {
            startCallTimer()
            return
        }
        txtCallStatusTime.text = "Ringing..."
    }

    private fun setStatusText(status: String?) {
        txtCallStatusTime.text = status
    }

    /**
     * While the controller is fully shown, the speaker button acts as a "more" button: it gets the
     * more icon and loses its selection here, and onSpeakerClicked reads isControllerVisible to
     * decide which role a click has.
     */
    private fun showControllerLayout() {
        isControllerVisible = true
        visibleControllerSet.applyTo(controllerLayout)
        ibToggleSpeaker.setImageResource(R.drawable.ic_more_horiz_black_24dp)
        ibToggleSpeaker.isSelected = false
        ibToggleSpeaker.isEnabled = true
    }

    private fun setTitleText(title: String?) {
        txtTitle.text = title
    }

    // Hides the controls again five seconds after they were shown
    private fun startTimeoutTimer() {
        // clear() disposes any pending timeout, so repeated calls restart the five-second count
        // instead of stacking timers; it also disposes anything else held in rxSubscribtions.
        rxSubscribtions.clear()
        // The timer fires once on a background scheduler, so observeOn moves delivery to the main
        // thread before CallTimerConsumer receives it; errors are only printed.
        rxSubscribtions.add(
            Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallTimerConsumer(this), Throwable::printStackTrace))
    }

    /**
     * Returns true when no card other than participantId is Connected or Connecting. The loop
     * skips cards with no userModel, the given participant, and cards in any other state, and
     * returns false at the first card left. Example: cards A Connected and B Busy, asked for A,
     * give true; an empty list also gives true.
     */
    private fun isNobodyElseActive(participantId: String): Boolean {
        val iterator: Iterator<CallMemberItem> = adapter.usersInCall.iterator()
        var callMemberModel: CallMemberItem
        do {
            if (!iterator.hasNext()) {
                return true
            }
            callMemberModel = iterator.next()
        } while (callMemberModel.userModel == null || callMemberModel.userModel.id == participantId || callMemberModel.memberState !== MemberState.Connected && callMemberModel.memberState !== MemberState.Connecting)
        return false
    }

    /**
     * Count of entries from SessionPreferences.getHelloDevices(), read once in onCreate; it
     * decides transfer in initCallLayoutController and disableTransferIfHello.
     */
    private var helloDeviceCount = 0
    /**
     * Greys out and disables the transfer button only when areWeInDirectCallWithMyHello is true
     * and exactly one device was counted.
     */
    private fun disableTransferIfHello() {
        if (CallModelInteractor.getInstance().areWeInDirectCallWithMyHello() && helloDeviceCount == 1) {
            ibTransferCall.alpha = 0.1f
            ibTransferCall.isEnabled = false
        }
    }

    /**
     * Puts the preview back to full layout bounds, animates away any drag translation, uses fill
     * scaling and removes the drag listener. Clearing isLocalRendererMoved lets
     * positionLocalRenderer move it again once remote media arrives.
     */
    private fun resetLocalRenderer() {
        //remove translation
        localRendererLayout?.setPercentBounds(
            0,
            0,
            100,
            100
        )
        localRenderer.animate().translationX(0f).translationY(0f).setDuration(100).start()
        localRenderer?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        localRenderer?.setOnTouchListener(null)
        isLocalRendererMoved = false
    }

    /**
     * True while the preview has its moved bounds and drag listener; it keeps
     * positionLocalRenderer from repeating its work.
     */
    private var isLocalRendererMoved = false

    /**
     * Runs at most once per reset and only while the call is active in this client. The preview
     * gets percent bounds that differ between landscape and portrait, a drag listener so the user
     * can move it, and a transparent background.
     */
    private fun positionLocalRenderer() {
        if (CallModelInteractor.getInstance().isCallActiveInThisClient && !isLocalRendererMoved) {
            isLocalRendererMoved = true

            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                localRendererLayout.setPercentBounds(87, 15, 12, 28)
            } else {
                localRendererLayout.setPercentBounds(72, 8, 25, 18)
            }
            localRenderer.requestLayout()
            localRenderer.setOnTouchListener(DraggableTouchListener(localRenderer))
            localRenderer.setBackgroundColor(ColorCompat.getColor(this, R.color.transparent))
        }
    }

    /**
     * Lets the user drag the preview with a finger while a short press still counts as a click.
     */
    private inner class DraggableTouchListener(private val dragView: View) :
        View.OnTouchListener {
        /**
         * Largest distance in pixels between down and up, on each axis, for the gesture to count
         * as a tap.
         */
        private val threshold = 200
        private var downX = 0f
        private var downY = 0f
        private var offsetX = 0f
        private var offsetY = 0f
        override fun onTouch(
            view: View,
            event: MotionEvent
        ): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    // Gap between the view's position and the finger's screen position, so during
                    // a move the same point of the view stays under the finger. Example: view.x
                    // 500 and rawX 540 give -40; moving the finger to rawX 300 places the view at
                    // x 260.
                    offsetX = view.x - event.rawX
                    offsetY = view.y - event.rawY
                }
                // A duration of 0 moves the view at once instead of animating toward each new
                // point.
                MotionEvent.ACTION_MOVE -> dragView.animate()
                    .x(event.rawX + offsetX)
                    .y(event.rawY + offsetY)
                    .setDuration(0)
                    .start()
                // Compares down and up positions in view-local coordinates; within the threshold
                // on both axes the gesture is passed on as a click.
                MotionEvent.ACTION_UP -> if (isTap(
                        downX,
                        event.x,
                        downY,
                        event.y
                    )
                ) {
                    view.callOnClick()
                }
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true
        }

        /**
         * True when both axis distances are at most 200; for example, down at (10,10) and up at
         * (150,190) is a tap, but up at (10,250) is not.
         */
        private fun isTap(
            downX: Float,
            upX: Float,
            downY: Float,
            upY: Float
        ): Boolean {
            return (Math.abs(downX - upX) <= threshold
                    && Math.abs(downY - upY) <= threshold)
        }
    }

    /**
     * The speaker follows the camera: turning the camera on selects the speaker unless the route
     * is locked, and turning it off deselects it. Both go through onSpeakerClicked, which toggles
     * the audio route only when the controller is hidden and the call is active here; otherwise it
     * just collapses the controller.
     */
    private fun onToggleCamera() {
        ibToggleCamera.isSelected = !ibToggleCamera.isSelected
        if (ibToggleCamera.isSelected) {
            if (!isRouteLocked) {
                if (!ibToggleSpeaker.isSelected) {
                    onSpeakerClicked(ibToggleSpeaker)
                }
            }
        } else {
            if (ibToggleSpeaker.isSelected) {
                onSpeakerClicked(ibToggleSpeaker)
            }
        }
        // When active here, MicMuteEvent carries only the camera state; otherwise AudioState gets
        // the camera flag and, since a selected mic button means muted, the inverted mic flag.
        if (CallModelInteractor.getInstance().isCallActiveInThisClient) {
            EventBus.getDefault().post(MicMuteEvent(ibToggleCamera.isSelected))
        } else {
            val event =
                AudioState(ibToggleCamera.isSelected, !ibToggleMic.isSelected)
            EventBus.getDefault().post(event)
        }
        // One second later, a second event goes out through a main-looper Handler, carrying the
        // button states as they are at that moment.
        postDelayed(Runnable {
            val event =
                RemoteStateModel(ibToggleCamera.isSelected, !ibToggleMic.isSelected)
            EventBus.getDefault().post(event)
        }, 1000)
    }

    /**
     * Uses the same inversion as onToggleCamera, so the second field is true when the mic is live;
     * the event type depends on whether the call is active in this client.
     */
    private fun onToggleMic() {
        ibToggleMic.isSelected = !ibToggleMic.isSelected
        if (CallModelInteractor.getInstance().isCallActiveInThisClient) {
            val event =
                MediaState(ibToggleCamera.isSelected, !ibToggleMic.isSelected)
            EventBus.getDefault().post(event)
        } else {
            val event =
                AudioState(ibToggleCamera.isSelected, !ibToggleMic.isSelected)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Opens the member picker for the current room. A chat that is not a meeting room is addressed
     * as a conversation by its id; anything else uses our own profile user id as a user entity.
     * The member-list request is posted with a ListSubmitter wrapping the dialog before the dialog
     * is shown.
     */
    private fun onAddMembers() {
        val callModelInteractor = CallModelInteractor.getInstance()
        val model = callModelInteractor.onlyCallModel
        val roomEntity = if (model.isChat && !callModelInteractor.onlyCallModel.isMeetingRoom) ConferenceRoomEntity(
            callModelInteractor.onlyCallModel.conversationId,
            EntityType.CONVERSATION
        ) else ConferenceRoomEntity(
            ChatApplication.getInstance().profileUserId.toString(),
            EntityType.USER
        )
        val locked = callModelInteractor.callModel.isLocked
        val flow = ConversationRoomDialog(
            this,
            roomEntity,
            locked
        )
        val listener = ListSubmitter(flow)
        EventBus.getDefault().post(ParticipantsRequest(roomEntity, listener))
        flow.show()
    }

    /**
     * Shows the options dialog with OutgoingCallControlsListener; checkEmptyRoom also opens it.
     */
    private fun showCallOptions() {
        val dialog = CallOptionsDialog(this)
        dialog.listener = OutgoingCallControlsListener(this)
        dialog.show()
    }

    /**
     * Inviting contacts from this dialog goes through onAddMembers.
     */
    private fun showAddParticipants() {
        val dialog = AddParticipantsDialog(this)
        dialog.setListener(object: AddParticipantsDialog.Listener {
            override fun onInviteContactsClick() {
                onAddMembers()
            }
        })
        dialog.show()
    }

    /**
     * Acts only while the call is active here, posting MirrorEvent and flipping the preview's
     * mirroring; otherwise both the flag and the view stay unchanged.
     */
    private fun onMirrorToggle() {
        if (CallModelInteractor.getInstance().isCallActiveInThisClient) {
            EventBus.getDefault().post(MirrorEvent())
            if (localRenderer != null) {
                isLocalMirrored = !isLocalMirrored
                localRenderer.setMirror(isLocalMirrored)
            }
        }
    }

    /**
     * Tells which of collapsedSet and expandedSet is applied to scalableLayout.
     */
    private var isScalableCollapsed = false

    /**
     * CallLayoutController calls this to switch between the expanded and collapsed layouts, both
     * animated.
     */
    override fun toggleScalableLayout() {
        if (isScalableCollapsed) {
            expandScalable(true)
        } else {
            collapseScalable(true)
        }
    }

    /**
     * Bound to ibTransferCall: when the call is active here it shows the controls; otherwise it
     * posts SessionTimer with callStartTime.
     */
    private fun onScreenTapped() {
        if (CallModelInteractor.getInstance().isCallActiveInThisClient) {
            showCallControls()
        } else {
            postCallStartedTime()
        }
    }

    /**
     * Acts only when both a track and a sink are held: first the sink's target is cleared, then
     * the sink is removed from the track, and both references are dropped so updateLocalStream can
     * attach new ones.
     */
    private fun releaseVideoSink() {
        if (localVideoTrack != null && localVideoSink != null) {
            localVideoSink?.setTarget(null)
            localVideoTrack?.removeSink(localVideoSink)
            localVideoTrack = null
            localVideoSink = null
        }
    }

    /**
     * Like the other handlers here, this one only unwraps the event and hands off to a method
     * further down, on the main thread because views are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyPlaceholder) {
        onCallRestored()
    }

    /**
     * Placeholder closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Placeholder) {
        finish()
    }

    /**
     * Refreshes options, lock icon, title and waiting count from the current model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        fillView(CallModelInteractor.getInstance())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyPlaceholder2) {
        Logger2.log("WebRtc_calls", "ShowNotActiveCallLayout called")
        showNotActiveCallLayout()
    }

    /**
     * ModelHolder, ModelHolder3 and ModelHolder2 carry member-busy, member-left and
     * call-type-change payloads respectively.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModelHolder) {
        onMemberBusy(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModelHolder3) {
        onUserLeft(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ModelHolder2) {
        onCallTypeChanged(event.model)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallEventConfig) {
        onUserDeclined(event.userNotAnswering)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LocalStreamEvent) {
        updateLocalStream(event.audioTrack, event.videoTrack)
    }

    /**
     * These three events all refresh the waiting count from onlyCallModel, while WaitingCountEvent
     * uses the model it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallStateChangedEvent) {
        updateWaitingCount(CallModelInteractor.getInstance().onlyCallModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnlyCallModelEvent) {
        updateWaitingCount(CallModelInteractor.getInstance().onlyCallModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallModelChangedEvent) {
        updateWaitingCount(CallModelInteractor.getInstance().onlyCallModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallModelState) {
        showCallMembers(event.callModel)
    }

    /**
     * The header is refreshed before the member grid is rebuilt from the event's model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallStateHolder) {
        fillView(CallModelInteractor.getInstance())
        showCallMembers(event.callModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TitleModel) {
        setTitleText(event.title)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Placeholder2) {
        updateCallOptions()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaitingCountEvent) {
        updateWaitingCount(event.callModel)
    }

    /**
     * Turns the reconnecting indicator on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisibilityState) {
        if (event.show) showConnectionLost() else hideConnectionLost()
    }

    /**
     * May open the options dialog for an owner who is alone in a meeting room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallModelHolder) {
        checkEmptyRoom(event.callModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder5) {
        onCallReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UnusedHolder) {
        hideEndCallButton()
    }

    /**
     * StreamEvent and LocalStreamEvent replace our local media in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StreamEvent) {
        updateLocalStream(event.audioTrack, event.videoTrack)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StatusModel) {
        setStatusText(event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MemberList) {
        updateParticipants(event.members)
    }

    /**
     * Removes the card of the member named by actioneeParticipantId; a null id leaves the grid
     * untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GroupMemberItem) {
        event.member.actioneeParticipantId?.let { adapter.removeMember(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParticipantStatus) {
        onParticipantState(event.participantId, event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MemberWrapper) {
        onMemberTogglesChanged(event.member)
    }

    /**
     * Only stores the time; a running timer uses it on its next tick because it reads
     * callStartTime on every tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Timestamp) {
        setCallStartTime(event.time)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HideLocalRendererEvent) {
        hideLocalRenderer()
    }

    /**
     * Enables transfer, fades the controller in and applies the hold state from
     * isCallActiveInThisClient. setOnHoldState ends by building a new callLayoutController, whose
     * transfer state then follows helloDeviceCount.
     */
    fun onCallReady() {
        callLayoutController?.setTransferEnabled(true)
        ViewVisibilityUtils.animateVisibility(controllerLayout, true)
        setOnHoldState(!CallModelInteractor.getInstance().isCallActiveInThisClient)
    }

    /**
     * Same steps as onCallReady, reached through EmptyPlaceholder.
     */
    fun onCallRestored() {
        callLayoutController?.setTransferEnabled(true)
        ViewVisibilityUtils.animateVisibility(controllerLayout, true)
        setOnHoldState(!CallModelInteractor.getInstance().isCallActiveInThisClient)
    }

    /**
     * Shares the start time with whatever handles SessionTimer; it is still 0 if no timer has set
     * it.
     */
    override fun postCallStartedTime() {
        EventBus.getDefault().post(SessionTimer(callStartTime))
    }

    /**
     * Turns transfer off and fades the controller out, passing ibEndCall to the visibility helper.
     */
    fun hideEndCallButton() {
        callLayoutController?.setTransferEnabled(false)
        ViewVisibilityUtils.animateVisibility(controllerLayout, false, ibEndCall)
    }

    /**
     * Redoes the layout for a new orientation. With no member cards the preview goes back to full
     * size. Otherwise the grid columns are recomputed, the scalable layout is expanded without
     * animation, which also restarts the five-second timeout, and the preview gets the bounds for
     * the new orientation while isLocalRendererMoved is left as it was. Any NullPointerException
     * in these steps is caught and only printed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            if (adapter.usersInCall.size == 0) {
                resetLocalRenderer()
            } else {
                adapter.notifyDataSetChanged()
                localRenderer.animate().translationX(0f).translationY(0f).setDuration(100).start()
                expandScalable(false)
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    localRendererLayout.setPercentBounds(87, 15, 12, 28)
                    updateGridLayout(adapter.itemCount, Configuration.ORIENTATION_LANDSCAPE)
                    // In landscape the message view is also shown when the call is not active
                    // here.
                    if (!CallModelInteractor.getInstance().isCallActiveInThisClient) tvConnectionLost.visibility = View.VISIBLE
                } else {
                    updateGridLayout(adapter.itemCount, Configuration.ORIENTATION_PORTRAIT)
                    localRendererLayout.setPercentBounds(72, 8, 25, 18)
                }
                localRenderer.requestLayout()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Needs eglBase to be set, so onCreate assigns it first; the grid starts with one vertical
     * column, and updateGridLayout changes the span count later.
     */
    private fun setupRecyclerView() {
        staggredLayoutManger = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        adapter = CallMembersAdapter(
            this,
            eglBase!!,
            AvatarImageLoader(this)
        )
        gridRecyclerView?.layoutManager = staggredLayoutManger
        gridRecyclerView?.adapter = adapter
    }

    /**
     * Initialises the preview with the shared EGL context from ChatApplication;
     * setZOrderMediaOverlay puts this surface above other video surfaces in the window.
     */
    private fun setupLocalRenderer() {
        localRendererLayout?.setPercentBounds(
            0,
            0,
            100,
            100
        )
        localRenderer?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        localRenderer?.init(eglBase!!.eglBaseContext, null)
        localRenderer?.setZOrderMediaOverlay(true)
        localRenderer?.setMirror(isLocalMirrored)
    }

    /**
     * Builds a new controller around the layout's views on every call, replacing any earlier one;
     * transfer starts enabled only when helloDeviceCount is above 0.
     */
    private fun initCallLayoutController() {
        val active = helloDeviceCount > 0
        callLayoutController = CallLayoutController(
            scalableLayout,
            gridRecyclerView,
            transferToAppButton,
            transferToHelloButton,
            this
        )
        callLayoutController!!.setTransferEnabled(active)
        ibTransferCall.isEnabled = active
    }

    /**
     * Must run after setContentView, because all four sets are cloned from the inflated layout
     * before they are edited. collapsedSet ties titleLayout's bottom to the parent's top (0 is
     * ConstraintSet's parent id) and controllerLayout's top to the parent's bottom, which moves
     * both off screen. hiddenControllerSet places extraMenuItems below mainControls.
     */
    private fun setupConstraintSets() {
        expandedSet.clone(scalableLayout)
        collapsedSet.clone(scalableLayout)
        hiddenControllerSet.clone(controllerLayout)
        visibleControllerSet.clone(controllerLayout)
        collapsedSet.clear(R.id.titleLayout, ConstraintSet.TOP)
        collapsedSet.connect(R.id.titleLayout, ConstraintSet.BOTTOM, 0, ConstraintSet.TOP)
        collapsedSet.clear(R.id.controllerLayout, ConstraintSet.BOTTOM)
        collapsedSet.connect(
            R.id.controllerLayout,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        hiddenControllerSet.clear(R.id.extraMenuItems, ConstraintSet.TOP)
        hiddenControllerSet.connect(
            R.id.extraMenuItems,
            ConstraintSet.TOP,
            R.id.mainControls,
            ConstraintSet.BOTTOM
        )
    }

    fun showConferenceInfo() {
        ConferenceInfoDialog(this).show()
    }

    private fun showInviteEmail() {
        val dialog = InviteEmailDialog(this)
        dialog.setTagsListener(object: TagsListener {
            override fun onTagsChanged(tags: ArrayList<String>) {
                for (i in tags.indices) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(tags[i]).matches()) {
                        Toast.makeText(
                            this@OutgoingCallActivity,
                            "Tag '" + tags[i] + "' is not an email",
                            Toast.LENGTH_LONG
                        ).show()
                        tags.removeAt(i)
                        return
                    }
                }
                EventBus.getDefault().post(EmailListRequest(tags))
            }
        })
        dialog.show()
    }

    /**
     * Fills the screen for the waiting state signalled by EmptyPlaceholder2: the title comes from
     * conferenceName, the message depends on whether the room is locked, the status is blanked and
     * the preview gets the call background.
     */
    private fun showNotActiveCallLayout() {
        ToastUtils.show("Joining video meeting room", 0)
        txtTitle.text = CallModelInteractor.getInstance().callModel.conferenceName
        val status = if (CallModelInteractor.getInstance().callModel.isLocked) "Meeting room is locked.\nPlease wait until owner accepts you."
        else "Looks like you're the only one here.\nPlease wait for the host to join the call."
        tvConnectionLost.text = status
        tvConnectionLost.visibility = View.VISIBLE
        txtCallStatusTime.text = ""
        localRenderer.setBackgroundColor(
            ColorCompat.getColor(
                this@OutgoingCallActivity,
                R.color.calls_background
            )
        )
        localRenderer.visibility = View.VISIBLE
    }

    /**
     * Starts HelperService through startServiceIfInCall only when the app may not draw overlays;
     * Settings.canDrawOverlays exists from API 23, which is why onCreate checks the version first.
     */
    private fun startOverlayService() {
        if (!Settings.canDrawOverlays(this)) {
            HelperService.startServiceIfInCall(
                this,
                HelperService.createForegroundIntent(this, "Ongoing_Call")
            )
        }
    }

    /**
     * Starts the status timer only when we are in a call and no undisposed timer exists. A start
     * time of 0 is replaced by the current time, which is also stored in ChatApplication.
     */
    private fun startCallTimer() {
        if (CallModelInteractor.getInstance().areWeInCall()) {
            if (callTimer != null && !callTimer!!.isDisposed) return
            if (callStartTime == 0L) {
                callStartTime = System.currentTimeMillis()
                ChatApplication.getInstance().setCallStartTime(callStartTime)
            }
            // The interval first emits after one second, and each tick recomputes from
            // callStartTime, so a later setCallStartTime shows on the next tick.
            callTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val time = System.currentTimeMillis()
                    // Example: 125,400 ms elapsed gives cropped 125, minutes 2, seconds 5 and
                    // "02:05". Minutes are not folded into hours, so 100 minutes show as "100:00",
                    // and less than two whole seconds show "00:00".
                    val diff = time - callStartTime
                    val cropped = diff / 1000
                    val minutes = cropped / 60
                    val multipliedMinutes = minutes * 60
                    val seconds = cropped - multipliedMinutes
                    val statusStr =
                        (if (minutes < 10) "0" else "") + minutes.toString() + ":" + (if (seconds < 10) "0" else "") + seconds
                    var status = "00:00"
                    if (cropped > 1) {
                        status = statusStr
                    }
                    status
                }
                .subscribe({ status ->
                    if (localRenderer != null) localRenderer.setBackgroundColor(
                        ColorCompat.getColor(
                            this@OutgoingCallActivity,
                            R.color.calls_background
                        )
                    )
                    txtCallStatusTime.text = status
                }, Throwable::printStackTrace)
        }
    }

    /**
     * Shows the reconnecting message and dots, and disposes the timer so its ticks stop
     * overwriting "Reconnecting..."; callStartTime is kept, so a restarted timer continues the
     * same count.
     */
    private fun showConnectionLost() {
        tvConnectionLost.text = "Connection lost.\nTrying to reconnect."
        txtCallStatusTime.text = "Reconnecting..."
        if (callTimer != null) callTimer!!.dispose()
        tvConnectionLost.visibility = View.VISIBLE
        ivConnectionDots.visibility = View.VISIBLE
        animDots.start()
    }

    /**
     * Posts ActivityContextHolder with this activity before making the controller and title
     * visible.
     */
    override fun showCallControls() {
        EventBus.getDefault().post(ActivityContextHolder(this))
        controllerLayout.visibility = View.VISIBLE
        titleLayout.visibility = View.VISIBLE
    }

    /**
     * Animates the controller to hiddenControllerSet, disables the speaker button when the call is
     * not active here, and may then grey out transfer through disableTransferIfHello.
     */
    private fun hideControllerLayout() {
        isControllerVisible = false
        TransitionManager.beginDelayedTransition(controllerLayout)
        hiddenControllerSet.applyTo(controllerLayout)
        if (!CallModelInteractor.getInstance().isCallActiveInThisClient) {
            ibToggleSpeaker.isEnabled = false
        }
        disableTransferIfHello()
    }

    /**
     * When the model is null, the open lock is shown.
     */
    private fun updateLockIcon() {
        val model = CallModelInteractor.getInstance().onlyCallModel
        if (model != null && model.isLocked) {
            ibOptionLock.setImageResource(R.drawable.ic_lock_closed_white_24dp)
        } else {
            ibOptionLock.setImageResource(R.drawable.ic_lock_open_white_24dp)
        }
    }

    /**
     * A selected mic button means muted, which matches the inversion used when the mic state is
     * posted.
     */
    private fun initMicState() {
        ibToggleMic.isSelected = MediaPlayerManager.getInstance(this).isMuted
    }

    /**
     * Rebuilds every card from the list except our own profile user; cards start without video or
     * audio flags and take their state from the member's canonical state. Unlike showCallMembers,
     * no state filter is applied and the column count is not recomputed.
     */
    fun updateParticipants(members: List<Participant2>) {
        val cards = ArrayList<CallMemberItem>()
        for (member in members) {
            if (member.objectId != ChatApplication.getInstance().profileUserId) {
                cards.add(CallMemberItem(member, null, null, MemberState.fromCanonicalForm(member.state)))
            }
        }
        adapter.setMembers(cards)
    }

    /**
     * updateGridLayout changes its span count in place.
     */
    lateinit var staggredLayoutManger: StaggeredGridLayoutManager
    /**
     * Set by onAudioRouteChanged; while it is true, turning the camera on leaves the speaker
     * alone.
     */
    private var isRouteLocked = false
    private lateinit var callAudioManager: CallAudioManager
    lateinit var animDots: AnimationDrawable
    /**
     * Holds the controller timeout from startTimeoutTimer; it is disposed in onDestroy.
     */
    private lateinit var rxSubscribtions: CompositeDisposable
    /**
     * Order matters: setContentView comes before the constraint sets and view lookups, eglBase
     * before setupLocalRenderer and setupRecyclerView, which both force it non-null, and the
     * adapter before handleIntent and setOnHoldState, which fill or clear it.
     * PendingActionsTrigger is posted last, once the screen is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        helloDeviceCount = SessionPreferences.getHelloDevices().size
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // From API 27 the activity methods replace the window flags for turning the screen on and
        // showing over the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        setContentView(R.layout.outgoing_call_activity)
        setupConstraintSets()
        EventBus.getDefault().register(this)
        // The cast requires the dots image's drawable to be an AnimationDrawable.
        animDots = ivConnectionDots.drawable as AnimationDrawable
        eglBase = ChatApplication.getInstance().eglBase
        setupLocalRenderer()
        rxSubscribtions = CompositeDisposable()
        initCallLayoutController()
        setupRecyclerView()
        initMicState()
        handleIntent(intent)
        ibEndCall.setOnClickListener(OutgoingCallClickListener(this))
        ibAddMembersInCall.setOnClickListener { onAddMembers() }
        ibOptionMore.setOnClickListener { showCallOptions() }
        ibTransferCall.setOnClickListener { onScreenTapped() }
        ibToggleSpeaker.setOnClickListener(OutgoingCallClickListener3(this))
        ivSwitchCam.setOnClickListener { onMirrorToggle() }
        ibToggleMic.setOnClickListener { onToggleMic() }
        ibToggleCamera.setOnClickListener { onToggleCamera() }
        ibOptionLock.setOnClickListener { EventBus.getDefault().post(LockToggleRequest()) }
        ivMinimizeCall.setOnClickListener { onBackPressed() }
        callAudioManager = CallAudioManager.getInstance(this)
        callAudioManager.setListener(this)
        setOnHoldState(!CallModelInteractor.getInstance().isCallActiveInThisClient)

        if (Build.VERSION.SDK_INT >= 23) {
            startOverlayService()
        }
        EventBus.getDefault().post(PendingActionsTrigger())
    }

    /**
     * The isInitialized checks skip lateinit fields that were never assigned, for example if
     * onCreate ended early.
     */
    override fun onDestroy() {
        releaseRenderers()
        EventBus.getDefault().unregister(this)
        if (this::callAudioManager.isInitialized) {
            callAudioManager.setListener(null)
        }
        if (this::rxSubscribtions.isInitialized) rxSubscribtions.dispose()
        super.onDestroy()
    }

    /**
     * While in a call, the audio route is toggled when the speaker is off, and the video track map
     * and start time go to ChatApplication; handleIntent reads the map back when the screen opens
     * again.
     */
    override fun onPause() {
        if (CallModelInteractor.getInstance().areWeInCall()) {
            if (!CallAudioManager.getInstance(this).isSpeakerOn) {
                MediaPlayerManager.getInstance(this).toggleAudioRoute()
            }
            ChatApplication.getInstance().setVideoTrackMap(videoTracks)
            ChatApplication.getInstance().setCallStartTime(callStartTime)
            EventBus.getDefault().post(CallScreenPausedEvent())
        }
        super.onPause()
    }

    /**
     * Outside a call, ChatApplication's saved call state is reset. The check below looks only at
     * our own track, which updateLocalStream stores under callModel.participantId.
     */
    override fun onResume() {
        EventBus.getDefault().post(CallScreenResumedEvent())
        if (!CallModelInteractor.getInstance().areWeInCall()) {
            ChatApplication.getInstance().resetCallState()
        }
        if (videoTracks.containsKey(CallModelInteractor.getInstance().callModel.participantId)) {
            val track = videoTracks.get(CallModelInteractor.getInstance().callModel.participantId)
            if (track?.enabled()!!) {
                // Drop the local video track once it has ended and ask for a new one
                if (videoTracks.get(CallModelInteractor.getInstance().callModel.participantId)?.state() == MediaStreamTrack.State.ENDED) {
                    releaseVideoSink()
                    videoTracks.remove(CallModelInteractor.getInstance().callModel.participantId)
                    EventBus.getDefault().post(LocalVideoEndedEvent())
                }
            }
        }
        super.onResume()
    }

    /**
     * Handles a new remote receiver, only while in a call that is active here. An audio track
     * replaces that participant's earlier one. A blank card with the audio flag goes to
     * bindVideoTrack; when it finds no card for the id, a Connected card is built from the call
     * model and the columns are recomputed. Then options are refreshed and the preview is moved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParticipantRtpReceiver) {
        Logger2.log(
            TAG,
            "OnAddAudioTrack received event" + event.participantId
        )
        if (!CallModelInteractor.getInstance().areWeInCall()) return
        if (!CallModelInteractor.getInstance().isCallActiveInThisClient) return
        val receiver = event.rtpReceiver
        val mediaStreamTrack = receiver.track()
        val isAudio = mediaStreamTrack is AudioTrack
        Logger2.log(TAG, "we aren't the user that is shown")
        if (isAudio) {
            audioTracks.remove(event.participantId)
            audioTracks.put(event.participantId, mediaStreamTrack as AudioTrack)
        }
        val member = CallMemberItem()
        member.setHasAudioEnabled(isAudio)
        val found = adapter.bindVideoTrack(member, event.participantId)
        if (!found) {
            val user = CallModelInteractor.getInstance().callModel.getParticipantWithId(event.participantId)
            val memberItem = CallMemberItem(
                user,
                member.hasVideoEnabled(),
                member.hasAudioEnabled(),
                MemberState.Connected
            )
            adapter.addMember(memberItem)
            adapter.notifyDataSetChanged()
            val itemCount = adapter.itemCount
            updateGridLayout(itemCount, resources.configuration.orientation)
        }
        updateCallOptions()
        positionLocalRenderer()
    }

    /**
     * A null intent does nothing, and with no call going on the screen closes.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null) {
            if (CallModelInteractor.getInstance().areWeInCall()) {
                // Someone who does not own a locked meeting room sees the waiting message at once.
                if (CallModelInteractor.getInstance().callModel.isLocked && CallModelInteractor.getInstance().callModel.isMeetingRoom && !CallModelInteractor.getInstance().callModel.isCallRoomOwner) {
                    val status = "Meeting room is locked.\nPlease wait until owner accepts you."
                    tvConnectionLost.text = status
                    tvConnectionLost.visibility = View.VISIBLE
                }
                if (CallModelInteractor.getInstance().isCallActiveInThisClient) {
                    if (ChatApplication.getInstance().videoTrackMap != null) {
                        // Taking ChatApplication's map brings back tracks saved in onPause; a
                        // non-empty map means video exists, so the preview is moved.
                        videoTracks = ChatApplication.getInstance().videoTrackMap
                        if (!videoTracks.isEmpty()) {
                            positionLocalRenderer()
                        }
                    }
                }
                val model = CallModelInteractor.getInstance()
                fillView(model)
                showCallMembers(CallModelInteractor.getInstance().callModel)
                // A positive "startedTime" extra starts the timer from that time; an extra of 0
                // leaves the status text unchanged.
                if (intent.hasExtra("startedTime")) {
                    callStartTime = intent.getLongExtra("startedTime", 0)
                    if (callStartTime > 0) {
                        startCallTimer()
                    }
                } else {
                    // Without the extra, the status is "Ringing..." when
                    // areWeInDirectCallWithMyHello is true, otherwise the model's callStatus.
                    if (CallModelInteractor.getInstance().areWeInDirectCallWithMyHello()) {
                        txtCallStatusTime.text = "Ringing..."
                    } else {
                        val status = CallModelInteractor.getInstance()?.callModel?.callStatus
                        txtCallStatusTime.text = status
                    }
                }
            } else {
                Logger2.log(TAG, "Call has ended, finish this Activity")
                finish()
            }
        }
    }

    /**
     * A null model changes nothing; a count above 0 is shown, and 0 or less hides the badge.
     */
    private fun updateWaitingCount(model: CallModel?) {
        if (model == null) return
        if (model.waitingParticipantsCount > 0) {
            txtWaitingNumber.visibility = View.VISIBLE
            txtWaitingNumber.text = model.waitingParticipantsCount.toString()
        } else {
            txtWaitingNumber.visibility = View.GONE
        }
    }

    /**
     * Moves the header and controller out of view; if the controller was in its hidden state, it
     * is switched back to visibleControllerSet as well.
     */
    fun collapseScalable(animate: Boolean) {
        isScalableCollapsed = true
        if (animate) {
            TransitionManager.beginDelayedTransition(scalableLayout)
        }
        collapsedSet.applyTo(scalableLayout)
        if (!isControllerVisible) {
            showControllerLayout()
        }
    }

    /**
     * setupConstraintSets fills all four from the inflated layout; they are only applied after
     * that.
     */
    private var expandedSet: ConstraintSet = ConstraintSet()
    private var collapsedSet: ConstraintSet = ConstraintSet()
    private var hiddenControllerSet: ConstraintSet = ConstraintSet()
    private var visibleControllerSet: ConstraintSet = ConstraintSet()
    /**
     * Applies expandedSet and restarts the five-second timeout, so every expand, including those
     * from rotation, participant states and ICE closing, schedules the controls to hide again.
     */
    private fun expandScalable(animate: Boolean) {
        isScalableCollapsed = false
        if (animate) {
            TransitionManager.beginDelayedTransition(scalableLayout)
        }
        expandedSet.applyTo(scalableLayout)
        startTimeoutTimer()
    }

    /**
     * On hold: a toast and a lasting message, a blank status, a cleared member grid and an opaque
     * background behind the preview. Off hold: the speaker button follows CallAudioManager's
     * speaker state, the message is hidden and the background is transparent. Both branches end by
     * building a new callLayoutController.
     */
    private fun setOnHoldState(onHold: Boolean) {
        if (onHold) {
            ToastUtils.show("Call is on Hello.\nHold to get it back to app.", 0)
            txtCallStatusTime.text = ""
            ibToggleSpeaker.isSelected = false
            tvConnectionLost.visibility = View.VISIBLE
            tvConnectionLost.text = "Call is on Hello.\n  Hold to get it back to app."
            adapter.clearMembers()
            localRenderer.setBackgroundColor(
                ColorCompat.getColor(
                    this@OutgoingCallActivity,
                    R.color.calls_background
                )
            )
        } else {
            ibToggleSpeaker.isEnabled = true
            ibToggleSpeaker.isSelected = CallAudioManager.getInstance(this).isSpeakerOn
            if (!CallModelInteractor.getInstance().isCallActiveInThisClient) startCallTimer()
            localRenderer.setBackgroundColor(
                ColorCompat.getColor(
                    this,
                    R.color.transparent
                )
            )
            tvConnectionLost.visibility = View.GONE
        }
        initCallLayoutController()
    }

    /**
     * Route value 1 locks the speaker button as disabled; any other value unlocks it, sets audio
     * route 0 through MediaPlayerManager and shows the speaker as selected.
     */
    override fun onAudioRouteChanged(route: Int) {
        if (route != 1) {
            isRouteLocked = false
            MediaPlayerManager.getInstance(this@OutgoingCallActivity).setAudioRoute(0)
            ibToggleSpeaker.isEnabled = true
            ibToggleSpeaker.isSelected = true
        } else {
            isRouteLocked = true
            ibToggleSpeaker.isEnabled = false
        }
    }

    /**
     * Acts only when no other card is Connected or Connecting. The ringtone manager state is Busy,
     * or Outgoing when callState equals Connecting's canonical form; two seconds later
     * OutgoingCallTimeoutTask runs through a Handler on the calling thread.
     */
    private fun onCallNoAnswer(participantId: String, callState: Int) {
        if (isNobodyElseActive(participantId)) {
            var state = MediaPlayerManager.CallState.Busy
            if (callState == MemberState.Connecting.canonicalForm()) {
                state = MediaPlayerManager.CallState.Outgoing
            }
            MediaPlayerManager.getInstance(this).setCallState(state)
            Handler().postDelayed(OutgoingCallTimeoutTask(this), 2000)
            txtCallStatusTime.text = ""
        }
    }

    /**
     * Replaces our local video while in a call; audioTrack is not used. The old sink is released
     * first, so only one sink feeds localRenderer, and the new track is stored under our own
     * participantId. An enabled track shows the preview, the switch-camera icon and a selected
     * camera button; a disabled or missing track hides them.
     */
    private fun updateLocalStream(audioTrack: AudioTrack?, videoTrack: VideoTrack?) {
        Logger2.log(TAG, "updateLocalStream")
        if (CallModelInteractor.getInstance().areWeInCall()) {
            Logger2.log(TAG, "areWeInCall")
            val hasVideo = videoTrack != null
            releaseVideoSink()
            Logger2.log(TAG, "call is not multiparty")
            if (hasVideo) {
                localVideoSink = ProxyVideoSink()
                localVideoSink?.setTarget(localRenderer)
                localVideoTrack = videoTrack
                videoTracks.put(CallModelInteractor.getInstance().callModel?.participantId, videoTrack)
                videoTrack?.addSink(localVideoSink)
                if (videoTrack?.enabled()!!) {
                    localRenderer.visibility = View.VISIBLE
                    ivSwitchCam.visibility = View.VISIBLE
                    ibToggleCamera.isSelected = true
                } else {
                    localRenderer.visibility = View.GONE
                    ivSwitchCam.visibility = View.GONE
                    ibToggleCamera.isSelected = false
                }
                refreshLayout()
            } else {
                localRenderer.visibility = View.GONE
                ivSwitchCam.visibility = View.GONE
                ibToggleCamera.isSelected = false
            }
        }
    }

    fun refreshLayout() {
    }

    /**
     * With no model nothing changes. A meeting room we do not own, outside a direct call with
     * areWeInDirectCallWithMyHello true, hides lock and more and disables adding. Otherwise adding
     * is enabled, and lock and more show only for multiparty calls that are not direct to hello.
     */
    private fun updateCallOptions() {
        if (CallModelInteractor.getInstance().callModel == null) return
        if (CallModelInteractor.getInstance().callModel.isMeetingRoom && !CallModelInteractor.getInstance().callModel.isCallRoomOwner && !CallModelInteractor.getInstance().areWeInDirectCallWithMyHello()) {
            ibOptionLock.visibility = View.GONE
            ibOptionMore.visibility = View.GONE
            ibAddMembersInCall.isEnabled = false
        } else {
            ibAddMembersInCall.isEnabled = true
            if (CallModelInteractor.getInstance().callModel.isMultiparty && !CallModelInteractor.getInstance().callModel.isDirectToHello) {
                ibOptionLock.visibility = View.VISIBLE
                ibOptionMore.visibility = View.VISIBLE
            } else {
                ibOptionLock.visibility = View.GONE
                ibOptionMore.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds cards only while in a call that is active here. Only Connecting, Connected and
     * Contacting participants get a card, each with any stored video track for its id. Example:
     * participants Connected, Declined and Contacting give two cards, so portrait uses one column.
     * With no cards left, the preview goes back to full size.
     */
    fun showCallMembers(callModel: CallModel?) {
        if (!CallModelInteractor.getInstance().areWeInCall()) return
        if (!CallModelInteractor.getInstance().isCallActiveInThisClient) return
        Logger2.log(TAG, "showCallMembers")
        if (callModel != null) {
            val cards = ArrayList<CallMemberItem>()
            for (participant in callModel.participants) {
                if (participant.state == MemberState.Connecting.canonicalForm() || participant.state == MemberState.Connected.canonicalForm() || participant.state == MemberState.Contacting.canonicalForm()) {
                    val member = CallMemberItem(
                        participant,
                        null,
                        null,
                        MemberState.fromCanonicalForm(participant.state)
                    )
                    member.videoTrack = videoTracks.get(participant.id)
                    cards.add(member)
                }
            }
            adapter.setMembers(cards)
            val itemCount = adapter.itemCount
            updateGridLayout(itemCount, resources.configuration.orientation)
            adapter.notifyDataSetChanged()
            if (adapter.usersInCall.size == 0) {
                resetLocalRenderer()
            }
        }
    }

    /**
     * In a multiparty call, LeftCall removes the card, the state update still goes to the adapter,
     * and the grid is reflowed. In a one-to-one call the layout expands, and Declined, Busy and
     * Offline set a matching status text while other states leave it unchanged.
     */
    private fun onParticipantState(participantId: String, status: Int) {
        val callModel = CallModelInteractor.getInstance().callModel
        if (callModel != null) {
            if (callModel.isMultiparty) {
                if (status == MemberState.LeftCall.canonicalForm()) {
                    adapter.removeMember(participantId)
                }
                adapter.updateMemberState(MemberStateUpdate(participantId, status))
                val itemCount = adapter.itemCount
                updateGridLayout(itemCount, resources.configuration.orientation)
                adapter.notifyDataSetChanged()
                if (adapter.usersInCall.size == 0) {
                    resetLocalRenderer()
                }
            } else {
                expandScalable(true)
                if (status == MemberState.Declined.canonicalForm()) {
                    txtCallStatusTime.setText(R.string.user_declined_call)
                } else if (status == MemberState.Busy.canonicalForm()) {
                    txtCallStatusTime.setText(R.string.user_is_busy)
                } else if (status == MemberState.Offline.canonicalForm()) {
                    txtCallStatusTime.setText(R.string.user_offline)
                }
            }
        }
    }

    /**
     * Refreshes the header from the interactor; each helper returns early or falls back when the
     * model is null.
     */
    fun fillView(callModelInteractor: CallModelInteractor) {
        Logger2.log(TAG, "fillView")
        val callModel = callModelInteractor.callModel
        updateCallOptions()
        updateLockIcon()
        updateTitle(callModel)
        updateWaitingCount(callModel)
    }

    /**
     * Only while the call is active here: posts ParticipantRequest with the user's id and adds a
     * Connecting card with both media flags set.
     */
    fun onParticipantAdded(user: Participant2) {
        if (CallModelInteractor.getInstance().isCallActiveInThisClient) {
            EventBus.getDefault().post(ParticipantRequest(user.id))

            val member = CallMemberItem(user, true, true, MemberState.Connecting)
            adapter.addMember(member)
            val itemCount = adapter.itemCount
            updateGridLayout(itemCount, resources.configuration.orientation)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * While the controller is shown, a click shows the volume icon with the current speaker state
     * and hides the controller. While it is hidden, a click toggles the audio route and the
     * button's selection, but only when the call is active here.
     */
    fun onSpeakerClicked(view: View) {
        if (isControllerVisible) {
            ibToggleSpeaker.setImageResource(R.drawable.ic_volume_up_white_24dp)
            ibToggleSpeaker.isSelected = CallAudioManager.getInstance(this).isSpeakerOn
            hideControllerLayout()
        } else {
            if (CallModelInteractor.getInstance().isCallActiveInThisClient) {
                MediaPlayerManager.getInstance(this).toggleAudioRoute()
                view.isSelected = !view.isSelected
            }
        }
    }

    /**
     * Works like the audio receiver handler. Earlier video under that id is dropped unless the
     * participant is known and screen sharing, in which case the new track is added next to it.
     * The blank card carries the track and video flag for bindVideoTrack; if no card exists, a
     * Connected card with the same track is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoTrackAddedEvent) {
        Logger2.log(TAG, "OnAddVideoTrack received event" + event.participantId)
        if (!CallModelInteractor.getInstance().areWeInCall()) return
        if (!CallModelInteractor.getInstance().isCallActiveInThisClient) return
        val receiver = event.rtpReceiver
        val mediaStreamTrack = receiver.track()
        val isVideo = mediaStreamTrack is VideoTrack
        Logger2.log(TAG, "we aren't the user that is shown")
        val participant =
            CallModelInteractor.getInstance().callModel.getParticipantWithId(event.participantId)
        if (participant == null || participant.callType != CallType.ScreenShare.canonicalForm()) {
            videoTracks.remove(event.participantId)
        }
        Logger2.log(TAG, "removing existing video track for user if it has " + event.participantId)
        if (isVideo) {
            videoTracks.put(event.participantId, mediaStreamTrack as VideoTrack)
            Logger2.log(TAG, "adding new video track for user " + event.participantId)
        }
        val member = CallMemberItem()
        if (isVideo) {
            member.videoTrack = mediaStreamTrack as VideoTrack
        }
        member.setHasVideoEnabled(isVideo)
        val found = adapter.bindVideoTrack(member, event.participantId)
        if (!found) {
            val user = CallModelInteractor.getInstance().callModel.getParticipantWithId(event.participantId)
            val newMember = CallMemberItem(
                user,
                member.hasVideoEnabled(),
                member.hasAudioEnabled(),
                MemberState.Connected
            )
            newMember.videoTrack = member.videoTrack
            adapter.addMember(newMember)
            adapter.notifyDataSetChanged()
            val itemCount = adapter.itemCount
            updateGridLayout(itemCount, resources.configuration.orientation)
        }
        updateCallOptions()
        positionLocalRenderer()
    }

    /**
     * Multiparty calls show the conference name; other calls show the first participant's name, or
     * an empty string when there are no participants. HTML entities are unescaped before display.
     */
    private fun updateTitle(callModel: CallModel?) {
        if (callModel == null) return
        val title: String? = if (callModel.isMultiparty) {
            callModel.conferenceName
        } else {
            val participants = callModel.participants
            if (!participants.isEmpty()) {
                participants[0].name
            } else {
                ""
            }
        }
        txtTitle.text = HtmlUtils.unescapeHtmlEntities(title)
    }

    /**
     * Removes the card and reflows the grid. A multiparty call goes through onCallNoAnswer with
     * NotAnswering; a one-to-one call only changes the status text.
     */
    fun onUserDeclined(userDeclined: UserDeclinedEvent) {
        adapter.removeMember(userDeclined.participantId)
        val itemCount = adapter.itemCount
        updateGridLayout(itemCount, resources.configuration.orientation)
        adapter.notifyDataSetChanged()
        val callModel = CallModelInteractor.getInstance().callModel
        if (callModel != null) {
            if (callModel.isMultiparty) {
                onCallNoAnswer(userDeclined.participantId, MemberState.NotAnswering.canonicalForm())
            } else {
                txtCallStatusTime.text = "User is not answering."
            }
        }
    }

    /**
     * Removes the card by actioneeParticipantId and reflows the grid; the status text stays.
     */
    fun onUserLeft(model: ParticipantLeftEvent) {
        adapter.removeMember(model.actioneeParticipantId)
        val itemCount = adapter.itemCount
        updateGridLayout(itemCount, resources.configuration.orientation)
        adapter.notifyDataSetChanged()
    }

    /**
     * Like onUserDeclined, but passes Declined's canonical form and skips onCallNoAnswer when
     * areWeInDirectCallWithMyHello is true.
     */
    fun onMemberBusy(userDeclined: MemberBusyEvent) {
        adapter.removeMember(userDeclined.participantId)
        val itemCount = adapter.itemCount
        updateGridLayout(itemCount, resources.configuration.orientation)
        adapter.notifyDataSetChanged()
        val callModel = CallModelInteractor.getInstance().callModel
        if (callModel != null) {
            if (callModel.isMultiparty && !CallModelInteractor.getInstance().areWeInDirectCallWithMyHello()) {
                onCallNoAnswer(userDeclined.participantId, MemberState.Declined.canonicalForm())
            } else {
                txtCallStatusTime.text = "Member seems to be busy at the moment"
            }
        }
    }

    /**
     * Chooses one or two columns. In landscape one card gets one column and any other count gets
     * two; in portrait fewer than three cards get one column and three or more get two. Example:
     * two cards give two columns in landscape and one in portrait.
     */
    private fun updateGridLayout(itemCount: Int, orientation: Int) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (itemCount == 1) {
                staggredLayoutManger.spanCount = 1
            } else {
                staggredLayoutManger.spanCount = 2
            }
        } else {
            if (itemCount < 3) {
                staggredLayoutManger.spanCount = 1
            } else {
                staggredLayoutManger.spanCount = 2
            }
        }
        gridRecyclerView?.layoutManager = staggredLayoutManger
    }

    /**
     * Opens the options dialog when we own a meeting room that has no participants.
     */
    private fun checkEmptyRoom(callModel: CallModel?) {
        if (callModel?.isMeetingRoom!!
            && callModel?.isCallRoomOwner!!
            && callModel?.participants!!.size == 0
        ) {
            showCallOptions()
        }
    }

    /**
     * Passes the member's toggle states to the adapter and clears the status text.
     */
    private fun onMemberTogglesChanged(data: Member2) {
        adapter.updateMemberToggles(data)
        txtCallStatusTime.text = ""
    }

    /**
     * Updates the matching participant's call type in the shared model. Later flags win, so with
     * video and screen both set the type ends as Video, and with no flag it becomes Audio; oldType
     * stays 0 when no participant matches. The card is refreshed when video or screen arrives for
     * someone who was Audio, or on a return to audio while a video track is still stored for them.
     */
    private fun onCallTypeChanged(event: CallTypeChange) {
        val callModel = CallModelInteractor.getInstance().callModel
        var oldType = 0
        for (p in callModel.participants) {
            if (p.id != event.participantId) continue
            oldType = p.callType
            if (event.isAudio) p.callType = CallType.Audio.canonicalForm()
            if (event.isScreen) p.callType = CallType.ScreenShare.canonicalForm()
            if (event.isVideo) p.callType = CallType.Video.canonicalForm()
            if (!(event.isAudio || event.isVideo || event.isScreen)) p.callType =
                CallType.Audio.canonicalForm()
            break
        }
        if (event.isVideo || event.isScreen) {
            if (oldType == CallType.Audio.canonicalForm()) {
                adapter.refreshMember(event.participantId)
            }
        } else {
            if (videoTracks.get(event.participantId) != null) {
                adapter.refreshMember(event.participantId)
                updateCallOptions()
            }
        }
    }

    /**
     * Adds a card only while the call is active here; a Connected state is shown as Connecting,
     * other states stay as they are, with the video flag true and the audio flag false.
     */
    fun onParticipantUpdated(user: Participant2) {
        val isCallActive = CallModelInteractor.getInstance().isCallActiveInThisClient
        if (isCallActive) {
            val member = CallMemberItem(
                user,
                true,
                false,
                if (user.state != MemberState.Connected.canonicalForm()) MemberState.fromCanonicalForm(user.state) else MemberState.Connecting
            )
            adapter.addMember(member)
            val itemCount = adapter.itemCount
            updateGridLayout(itemCount, resources.configuration.orientation)
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LockStateEvent) {
        updateLockIcon()
    }

    /**
     * Replies to the poster by writing callStartTime into the event's startedTime object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartedTimeEvent) {
        event.startedTime.time = callStartTime
    }

    fun setCallStartTime(time: Long) {
        callStartTime = time
    }

    /**
     * Priority 1 makes EventBus call this before lower-priority subscribers on the same delivery
     * thread. CONNECTED starts the timer, marks the participant Connected in the model and the
     * adapter, and hides the reconnecting indicator. CLOSED drops that participant's video track
     * and expands the layout once none are left.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEvent(iceStateChangedEvent: IceStateChangedEvent) {
        if (iceStateChangedEvent.iceConnectionState === PeerConnection.IceConnectionState.CONNECTED) {
            startCallTimer()
            val callModel = CallModelInteractor.getInstance().callModel
            callModel?.getParticipantWithId(iceStateChangedEvent.participantId)?.state = MemberState.Connected.canonicalForm()
            adapter.updateMemberState(
                MemberStateUpdate(
                    iceStateChangedEvent.participantId,
                    MemberState.Connected.canonicalForm()
                )
            )
            tvConnectionLost.visibility = View.GONE
            ivConnectionDots.visibility = View.GONE
            animDots.stop()
        } else if (iceStateChangedEvent.iceConnectionState === PeerConnection.IceConnectionState.CLOSED) {
            videoTracks.remove(iceStateChangedEvent.participantId)
            if (videoTracks.size() == 0) {
                expandScalable(true)
            }
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, which is the main one for the callers here.
     */
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        Handler().postDelayed(runnable, delayMillis)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(chatIdleEvent: IdleEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(chatReservedEvent: ReservedEvent) {}
}
