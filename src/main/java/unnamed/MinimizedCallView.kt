/*
 * Shows a minimized call panel with one remote video track or, when none qualifies, an avatar and
 * name. The participant-to-track map is restored from the application object in restoreState and
 * stored back there on detach, so a new instance can take up the current tracks. The view
 * registers with EventBus when built and unregisters on detach. Track additions, participant
 * changes and ICE state changes lead to selectVideoTrack, which moves the single ProxyVideoSink
 * onto the chosen track. The renderer uses the application's shared EglBase and is released on
 * detach.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.EglBase
import org.webrtc.PeerConnection
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

class MinimizedCallView : RelativeLayout {
    private var remoteSink: ProxyVideoSink? = null
    private var eglBase: EglBase? = null
    private var videoTracks = MailMultiMap<String, VideoTrack>(5)
    private var shownParticipantId: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Meant to run after construction; a non-null stored map replaces the local one.
     */
    fun restoreState() {
        if (ChatApplication.getInstance().getVideoTrackMap() != null) {
            videoTracks = ChatApplication.getInstance().getVideoTrackMap()!!
            if (!videoTracks.isEmpty()) {
                selectVideoTrack()
            }
        }
        val callModel = CallModelInteractor.getInstance().callModel
        if (callModel != null) {
            bindCallHeader(callModel)
        }
    }

    fun showAvatar() {
        findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer).visibility = View.GONE
        findViewById<ImageView>(ViewIds.profilePic).visibility = View.VISIBLE
    }

    private fun initView() {
        inflate(context, LayoutIds.outgoing_audio_call_view_minimized, this)
        EventBus.getDefault().register(this)
        initRenderer()
    }

    /**
     * Requires the application's EglBase to be non-null; the !! assertion throws otherwise.
     */
    private fun initRenderer() {
        eglBase = ChatApplication.getInstance().getEglBase()
        findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer).init(eglBase!!.eglBaseContext, null)
        findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer).setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED)
        findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer).setMirror(false)
        findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer).requestLayout()
    }

    /**
     * Picks a track in this order. It shows the avatar if the user is not in a call, or if the
     * call is not active in this client, or if there are no tracks. Otherwise it takes the first
     * enabled track, in map order, of a known participant other than callModel.participantId whose
     * call type is Video or ScreenShare. Failing that, it takes the enabled track stored under
     * callModel.participantId.
     */
    private fun selectVideoTrack() {
        if (!CallModelInteractor.getInstance().areWeInCall()) {
            showAvatar()
            return
        }
        if (CallModelInteractor.getInstance().areWeInCall() && !CallModelInteractor.getInstance().isCallActiveInThisClient) {
            showAvatar()
            return
        }

        if (videoTracks == null) return
        if (videoTracks!!.size() == 0) {
            showAvatar()
            return
        }

        for (i in 0 until videoTracks!!.size()) {
            if (CallModelInteractor.getInstance().callModel.getParticipantWithId(videoTracks!!.keyAt(i)) != null && videoTracks!!.keyAt(i) != CallModelInteractor.getInstance().callModel.participantId
                    && videoTracks!!.valueAt(i).enabled()) {
                val calltype: Int = CallModelInteractor.getInstance().callModel.getParticipantWithId(videoTracks!!.keyAt(i)).callType
                if (calltype == CallType.Video.canonicalForm() || calltype == CallType.ScreenShare.canonicalForm()) {
                    // Detaches the sink before showVideoTrack replaces remoteSink, since the old
                    // sink reference is lost after that.
                    removeCurrentSink()
                    shownParticipantId = videoTracks!!.keyAt(i)
                    showVideoTrack(videoTracks!!.valueAt(i))
                    return
                }
            }
        }


        if (videoTracks!!.containsKey(CallModelInteractor.getInstance().callModel.participantId)
                && videoTracks!![CallModelInteractor.getInstance().callModel.participantId]!!.enabled()) {
            // shownParticipantId is not changed here, so it still names the last participant
            // chosen in the loop.
            removeShownSink()
            showVideoTrack(videoTracks!![CallModelInteractor.getInstance().callModel.participantId])
            return
        }

        showAvatar()
    }

    fun showRemoteVideo() {
        findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.profilePic).visibility = View.GONE
    }


    private fun removeCurrentSink() {
        if (videoTracks != null) {
            val currentVideoTrack: VideoTrack? = videoTracks!![CallModelInteractor.getInstance().callModel.participantId]
            currentVideoTrack?.removeSink(remoteSink)
        }
    }

    private fun removeShownSink() {
        if (videoTracks != null && videoTracks!!.containsKey(shownParticipantId)) {
            val currentVideoTrack: VideoTrack? = videoTracks!![shownParticipantId]
            currentVideoTrack?.removeSink(remoteSink)
        }
    }

    /**
     * Sets the start time only while the stored value is 0, so the first CONNECTED event stamps it
     * and later reconnects keep it.
     */
    private fun markCallStart() {
        if (ChatApplication.getInstance().getCallStartTimeOrNull() != null && ChatApplication.getInstance().getCallStartTimeOrNull() == 0L) {
            ChatApplication.getInstance().setCallStartTime(System.currentTimeMillis())
        }
    }

    /**
     * Saving the map before unregistering keeps the tracks that arrived while this view existed
     * for the next instance.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ChatApplication.getInstance().setVideoTrackMap(videoTracks)
        EventBus.getDefault().unregister(this)
        if (findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer) != null) {
            findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer).release()
        }
    }

    /**
     * Ignored when not in a call. A track for an id already in the map is put under the same key,
     * and the view then picks again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoTrackAddedEvent) {
        if (!CallModelInteractor.getInstance().areWeInCall()) {
            return
        }
        videoTracks!!.put(event.participantId, event.rtpReceiver.track() as VideoTrack)
        Logger2.log(TAG, "OnAddVideoTrackEvent called : size : " + videoTracks!!.size())
        removeCurrentSink()
        selectVideoTrack()
    }

    /**
     * The flags are checked in the order audio, screen, video, so when several are set the last
     * true one decides the call type. Example: screen and video both true gives Video.
     */
    fun updateParticipant(message: ParticipantState) {
        val model: CallModel = CallModelInteractor.getInstance().callModel

        for (item in model.getParticipants()) {
            if (item.id == message.participantId) {
                if (message.isAudio()) {
                    item.callType = CallType.Audio.canonicalForm()
                }

                if (message.isScreen()) {
                    item.callType = CallType.ScreenShare.canonicalForm()
                }

                if (message.isVideo()) {
                    item.callType = CallType.Video.canonicalForm()
                }
                break
            }
        }

        // Only the shown participant's track is turned on or off here; selectVideoTrack then
        // decides again what to display.
        if (shownParticipantId.equals(message.participantId)) {
            if (message.isVideo() || message.isScreen()) {
                val currentVideoTrack: VideoTrack? = videoTracks!![shownParticipantId]
                currentVideoTrack?.setEnabled(true)
            } else {
                val currentVideoTrack: VideoTrack? = videoTracks!![shownParticipantId]
                currentVideoTrack?.setEnabled(false)
            }
        }

        selectVideoTrack()
    }

    /**
     * EventBus delivers to higher-priority subscribers first, so this handler runs ahead of
     * priority-0 handlers on the main thread. Only CONNECTED and CLOSED are handled.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEvent(event: IceStateChangedEvent) {
        when (event.iceConnectionState) {
            PeerConnection.IceConnectionState.CONNECTED -> {
                markCallStart()
            }
            PeerConnection.IceConnectionState.CLOSED -> {
                // The closed participant's sink is removed before its entry is dropped, so no
                // frames reach the renderer from that track.
                val currentVideoTrack: VideoTrack? = this.videoTracks!![event.participantId]
                currentVideoTrack?.removeSink(remoteSink)
                videoTracks!!.remove(event.participantId)

                if (videoTracks!!.size() == 0) {
                    showAvatar()
                } else {
                    selectVideoTrack()
                }

                if (shownParticipantId != null) {
                    if (event.participantId == shownParticipantId) {
                        if (videoTracks!!.size() == 0) {
                            showAvatar()
                        } else {
                            if (CallModelInteractor.getInstance().areWeInCall()) {
                                selectVideoTrack()
                            }
                        }
                    }
                }
            }
            else -> return
        }
    }

    /**
     * Each call makes a new ProxyVideoSink aimed at the renderer, so callers must remove the
     * previous sink first.
     */
    private fun showVideoTrack(videoTrack: VideoTrack?) {
        remoteSink = ProxyVideoSink()

        remoteSink?.setTarget(findViewById<SurfaceViewRenderer>(ViewIds.remoteRenderer))
        videoTrack?.addSink(remoteSink!!)
        showRemoteVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CallModelHolder2) {
        bindCallHeader(event.callModel)
    }

    /**
     * For a one-to-one call, the picture is built from the first participant's profile picture, or
     * from conferenceName when there are no participants, at size tier 3. The name is that
     * participant's name, or conferenceName. For a multiparty call the name is conferenceName. The
     * picture is conferenceName itself when isDirectToHello is set, and otherwise a URL built from
     * it.
     */
    private fun bindCallHeader(callModel: CallModel?) {
        if (callModel != null) {
            val profilePic = if (!callModel.isMultiparty) {
                val builder = MediaUrlBuilder.Builder.create(0)
                builder.setSizeTier(3)
                builder.setPath(if (callModel.getParticipants().size > 0) (callModel.getParticipants()[0] as UserModel).profilePicture else callModel.conferenceName)
                builder.build()
            } else {
                if (callModel.isDirectToHello) {
                    callModel.conferenceName
                }else if (callModel.isMultiparty) {
                    val builder = MediaUrlBuilder.Builder.create(0)
                    builder.setSizeTier(3)
                    builder.setPath(callModel.conferenceName)
                    builder.build()
                } else {
                    ""
                }
            }

            var name = if (!callModel.isMultiparty) {
                if (callModel.getParticipants().size > 0) (callModel.getParticipants()[0] as UserModel).name!! else callModel.conferenceName
            } else {
                if (callModel.isMultiparty || callModel.isDirectToHello) callModel.conferenceName else ""
            }

            AvatarLoader(context).load(name,profilePic, findViewById<ImageView?>(ViewIds.profilePic));
        }
    }

    companion object {
        private val TAG = MinimizedCallView::class.java.simpleName
    }
}
