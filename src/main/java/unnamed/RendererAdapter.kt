/*
 * Feeds a RecyclerView of call participants, one card per CallMemberItem in usersInCall. The
 * update methods and clearMembers notify the adapter themselves, while setMembers, addMember and
 * removeMember leave notification to the caller. Binding detaches the card's previous WebRTC sink,
 * shows status, name and avatar, attaches the member's video track to the card's
 * SurfaceViewRenderer, then sizes the card from orientation, member count and position. Every
 * renderer that receives a track is recorded and released when the adapter is detached from its
 * RecyclerView.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.calls_implementation.activities.OutgoingCallActivity
import kotlinx.android.synthetic.main.listitem_outgoing_call_renderer.view.*
import org.webrtc.EglBase
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * context must be an OutgoingCallActivity: init and bind cast it to read display metrics, so any
 * other Context throws ClassCastException.
 */
class RendererAdapter(val context: Context, val eglBase: EglBase, val chatProfilePictureUtils: AvatarLoader) : RecyclerView.Adapter<RendererAdapter.ViewHolder>() {

    /**
     * Renderers that have had a track attached; bind appends on each such bind and nothing removes
     * entries before detach, when each is released.
     */
    private val renderers: ArrayList<SurfaceViewRenderer> = ArrayList()

    companion object {
        private const val TAG = "RendererAdapter"
    }

    /**
     * Card for one member; its renderer is initialised once at creation, and bind reuses it for
     * whichever member the position holds.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Track and sink currently wired to this card; bind sets both and releaseRenderer clears
         * both, so they are set or null together.
         */
        var videoTrack: VideoTrack? = null
        var videoSink: ProxyVideoSink? = null
        val adapter: RendererAdapter
            get() = this@RendererAdapter

        init {
            setupLocalRenderer()
        }

        /**
         * Detaches the sink from the old track before the card shows another member, so the
         * previous participant's frames stop reaching this renderer; does nothing unless both are
         * set.
         */
        fun releaseRenderer() {
            if(videoTrack != null && videoSink != null) {
                videoTrack?.removeSink(videoSink)

                videoTrack = null
                videoSink = null
            }

        }

        /**
         * Initialises the renderer on the shared EGL context with no renderer-events listener,
         * aspect-fill scaling and no mirroring; it runs only from init, so rebinding never
         * re-initialises it.
         */
        fun setupLocalRenderer() {
            Logger.d(TAG, "setupLocalRenderer")
            itemView.remoteRenderer.init(eglBase.eglBaseContext, null)
            itemView.remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            itemView.remoteRenderer.setMirror(false)
            itemView.remoteRenderer.requestLayout()
        }

        /**
         * Chooses one of three avatar sources: a fixed image for HELLO_DEVICE participants, a
         * phone icon on the calls background for SIP members, otherwise the member's profile
         * picture path; the name is HTML-unescaped first.
         */
        fun bindUserInfo(userModel: UserModel) {
            itemView.txtUserName.text = HtmlUtils.unescapeHtmlEntities(userModel.name)
            if (userModel.objectType == ObjectType.HELLO_DEVICE.objectType) {
                chatProfilePictureUtils.loadAvatar(userModel.name, "https://cdn.example/cdnstag/img/hello_participant.png", itemView.ivUserPicture)
            } else if (userModel.isSip) {
                itemView.cardProfile.setBackgroundColor(ContextCompat.getColor(context, ColorRes.calls_background))
                itemView.ivUserPicture!!.setImageResource(DrawableIds.ic_phone_in_talk_black_24dp)
            } else {
                // Builds the profile picture URL for the avatar
                val urlBuilder = MediaUrlBuilder.Builder.create(0)
                urlBuilder.setSizeTier(1)
                // A null profile picture becomes an empty path rather than skipping the load.
                urlBuilder.setPath(userModel.profilePicture ?: "")
                chatProfilePictureUtils.loadAvatar(userModel.name, urlBuilder.build(), itemView.ivUserPicture)
            }
        }

        /**
         * Text appears only while Connecting or Contacting; Connected and every other state blank
         * the label and make it INVISIBLE, which still keeps its space in the layout.
         */
        fun setStatusText(txtUserStatus: TextView, memberState: MemberState) {
            txtUserStatus.visibility = View.VISIBLE
            when(memberState) {
                MemberState.Connecting -> txtUserStatus.setText(R.string.user_connecting)
                MemberState.Contacting -> txtUserStatus.setText(R.string.user_contacting)
                MemberState.Connected -> {
                    txtUserStatus.text = ""
                    txtUserStatus.visibility = View.INVISIBLE
                }
                else -> {
                    txtUserStatus.text = ""
                    txtUserStatus.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Display metrics are re-read on every bind, so the adapter's screenHeight and screenWidth
         * follow rotation.
         */
        fun bind(position: Int) {
            (context as OutgoingCallActivity).windowManager.defaultDisplay.getMetrics(metrics)
            screenHeight = metrics.heightPixels
            screenWidth = metrics.widthPixels
            val orientation = context.resources.configuration.orientation
            val item = usersInCall[position]

            // Must run before a new track is attached, so the previous member's track no longer
            // feeds this renderer.
            releaseRenderer()

            val txtUserStatus = itemView.txtUserStatus
            setStatusText(txtUserStatus, item.memberState)

            item.userModel?.let {
                bindUserInfo(it)
            }

            // Video is wired only when the item carries a track; even then an Audio call type
            // keeps the renderer GONE while the sink stays attached.
            if (item.videoTrack != null) {
                Logger.d(TAG, "fill localStreamView")
                videoSink = ProxyVideoSink()
                videoSink?.setTarget(itemView.remoteRenderer)
                videoTrack = item.videoTrack
                videoTrack?.addSink(videoSink)

                renderers.add(itemView.remoteRenderer)
                if(item.userModel.callType != CallType.Audio.canonicalForm()) {
                    itemView.remoteRenderer.visibility = View.VISIBLE
                }
                else {
                    itemView.remoteRenderer.visibility = View.GONE
                }
            } else {
                itemView.remoteRenderer.visibility = View.GONE
            }
            // The size actions edit this same LayoutParams object; reassigning it at the end makes
            // the root layout request a new layout pass.
            val layoutParams = itemView.rootLayout.layoutParams
            val fullscreenOverlay = FullscreenOverlayAction(this, layoutParams)
            val quarterHalfSplitScreenAction = QuarterHalfSplitScreenAction(this, layoutParams)
            val calculateOtherMembersCardLayoutActionPortrait = LayoutSizeAction(this, layoutParams)
            val calculateOtherMembersCardLayoutActionLandscape = LayoutSizeAction2(this, layoutParams)
            Logger.d("MemberCount", usersInCall.size.toString())
            // Portrait: one member fills the screen; two use LayoutSizeAction2; with three,
            // positions 0 and 1 take QuarterHalfSplitScreenAction and position 2 takes
            // LayoutSizeAction2; four all split. Any other count leaves the params as they were.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                when (usersInCall.size) {
                    1 -> fullscreenOverlay.applySize()
                    2 -> calculateOtherMembersCardLayoutActionLandscape.applySize()
                    3 -> if (position == 0 || position == 1) {
                        quarterHalfSplitScreenAction.applySize()
                    } else if (position == 2) {
                        calculateOtherMembersCardLayoutActionLandscape.applySize()
                    }
                    4 -> quarterHalfSplitScreenAction.applySize()
                }
            } else {
                // Landscape: two members use LayoutSizeAction through invoke(); with three,
                // positions 0 and 2 split and position 1 takes LayoutSizeAction.
                when (usersInCall.size) {
                    1 -> fullscreenOverlay.applySize()
                    2 -> calculateOtherMembersCardLayoutActionPortrait.invoke()
                    3 -> if (position == 0) {
                        quarterHalfSplitScreenAction.applySize()
                    } else if (position == 1) {
                        calculateOtherMembersCardLayoutActionPortrait.invoke()
                    } else if (position == 2) {
                        quarterHalfSplitScreenAction.applySize()
                    }
                    4 -> quarterHalfSplitScreenAction.applySize()
                }
            }
            itemView.rootLayout.layoutParams = layoutParams
        }

    }

    /**
     * Backing list for every adapter method; setMembers swaps the reference, so the caller's list
     * is shared, not copied.
     */
    var usersInCall: ArrayList<CallMemberItem> = ArrayList()
        private set

    /**
     * Reused DisplayMetrics, filled by getMetrics in init and on each bind.
     */
    val metrics = DisplayMetrics()

    internal var screenHeight = 0
    internal var screenWidth = 0

    init {
        (context as OutgoingCallActivity).windowManager.defaultDisplay.getMetrics(metrics)
        screenHeight = metrics.heightPixels
        screenWidth = metrics.widthPixels
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rowView = LayoutInflater.from(parent.context).inflate(R.layout.listitem_outgoing_call_renderer, parent, false)

        return ViewHolder(rowView)

    }

    /**
     * Frees the EGL resources of every recorded renderer when the list goes away.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        renderers.forEach { it.release() }
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return usersInCall.size
    }

    /**
     * Applies the new state to the first member whose id matches, drops its video track unless it
     * is Connected, and redraws that row. Returns false, leaving the list untouched, when no
     * member has that id.
     */
    fun updateMemberState(memberStateModel: MemberStateModel): Boolean {
        Logger.d(TAG, "updateMembersStatus ${memberStateModel.participantId} ${memberStateModel.state.canonicalForm()}")
        for (i in 0 until usersInCall.size) {
            if (usersInCall[i].userModel != null && usersInCall[i].userModel?.id == memberStateModel.participantId) {
                usersInCall[i].memberState = memberStateModel.state
                val memberState = memberStateModel.state
                // With the track gone, the next bind hides the renderer until bindVideoTrack
                // supplies a new one.
                if (memberState != MemberState.Connected) {
                    usersInCall[i].videoTrack = null
                }
                Logger.d(TAG, "updateMembersStatus ${memberStateModel.participantId} pos -> $i")
                notifyItemChanged(i)
                return true
            }
        }
        return false
    }

    /**
     * Redraws the first member whose id equals participantId without changing its data; no match
     * is silently ignored.
     */
    fun refreshMember(participantId: String?) {
        for (item in usersInCall) {
            if (item.userModel != null && item.userModel?.id == participantId) {
                notifyItemChanged(usersInCall.indexOf(item))
                break
            }
        }
    }

    /**
     * Marks the matching member Connected with audio on and video on only for a Video call type,
     * and clears its track so the renderer stays hidden until bindVideoTrack attaches one.
     */
    fun updateMemberToggles(member: Member2) {
        Logger.d(TAG, "updateMemberStatusAndTogglingButtons ${member.actioneeParticipantId}")
        val size = usersInCall.size
        for (i in 0 until size) {
            if (usersInCall[i].userModel != null && usersInCall[i].userModel?.id == member.actioneeParticipantId) {
                usersInCall[i].hasAudioEnabled = true
                usersInCall[i].hasVideoEnabled = member.callType == CallType.Video
                usersInCall[i].memberState = MemberState.Connected
                usersInCall[i].videoTrack = null
                notifyItemChanged(i)
                return
            }
        }
    }

    /**
     * Does not notify the adapter; the caller has to.
     */
    fun setMembers(newMembers: ArrayList<CallMemberItem>) {
        usersInCall = newMembers
    }

    /**
     * Removes the first member with this id and returns its former index so the caller can notify
     * the removal; returns -1 and changes nothing when absent.
     */
    fun removeMember(participantId: String): Int {
        val size = usersInCall.size
        for (i in 0 until size) {
            if (usersInCall[i].userModel != null && usersInCall[i].userModel?.id == participantId) {
                usersInCall.removeAt(i)
                return i
            }
        }
        return -1
    }

    /**
     * Appends without notifying; the new member's position equals the previous size.
     */
    fun addMember(newMember: CallMemberItem) {
        usersInCall.add(newMember)
    }

    /**
     * Copies only the videoTrack from memberStateModel onto the member matching participantId,
     * then redraws that row so bind attaches it. Returns false when no member matches.
     */
    fun bindVideoTrack(memberStateModel: CallMemberItem, participantId: String): Boolean {
        val member = usersInCall.firstOrNull { it.userModel?.id == participantId } ?: return false
        val indexOf = usersInCall.indexOf(member)
        member.videoTrack = memberStateModel.videoTrack
        notifyItemChanged(indexOf)

        return true
    }

    /**
     * Empties the shared list in place, so a list given to setMembers is cleared too, then redraws
     * everything.
     */
    fun clearMembers() {
        usersInCall.clear()
        notifyDataSetChanged()
    }


}
