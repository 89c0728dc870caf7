package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.calls_implementation.adapters.WaitingToJoinInRoomAdapter
import java.util.Locale
import org.greenrobot.eventbus.ThreadMode

/**
 * Full-screen dialog listing participants waiting to join, with a switch showing the room's lock
 * state.
 */
class LockRoomDialog(
    context: Context?,
    private val conferenceEntityModel: ConferenceRoomEntity,
    isLocked: Boolean
) : Dialog(context!!, StyleResources.FullScreenDialog) {

    private val view: View = LayoutInflater.from(context).inflate(LayoutIds.lock_room_view, null, false)
    /**
     * Stays null until showWaitingMembers gets a non-empty list; until then the event handlers
     * change nothing.
     */
    var adapter: WaitingToJoinInRoomAdapter? = null

    /**
     * Paired with the Tjc.b().c(this) call in init and runs on every detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Tjc.b().d(this)
    }

    /**
     * threadMode MAIN keeps these view updates on the UI thread.
     */
    @ckc(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParticipantAcceptedDeclinedEvent) {
        if (adapter != null)
        {
            // The count shown comes from the adapter after removal, e.g. 3 waiting minus 1 gives
            // "Waiting (2)".
            adapter?.removeByObjectId(event.getParticipantAcceptedDeclined().getWaitingParticipant().getObjectId())
            view.findViewById<TextView>(CameraViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", adapter?.itemCount))
        }
    }

    /**
     * Hides the spinner. An empty list shows the no-members text and leaves adapter null.
     */
    fun showWaitingMembers(waitingMembers: MutableList<Participant2>) {

        val progressBar: ProgressBar = view.findViewById(CameraViewIds.progressBar)
        progressBar.setVisibility(View.GONE)
        if (!waitingMembers.isEmpty())
        {
            adapter = WaitingToJoinInRoomAdapter(waitingMembers)
            view.findViewById<RecyclerView>(CameraViewIds.recyclerView).setLayoutManager(LinearLayoutManager(getContext()))
            view.findViewById<RecyclerView>(CameraViewIds.recyclerView).setAdapter(adapter)
        }
        else
        {
            view.findViewById<TextView>(CameraViewIds.txtNoMembers).setVisibility(View.VISIBLE)
            view.findViewById<TextView>(CameraViewIds.txtNoMembers).setText(StringResources.conference_no_waiting_members)
        }
        // Uses the size of the list passed in, so 3 members give "Waiting (3)".
        view.findViewById<TextView>(CameraViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", waitingMembers.size))
        view.findViewById<ImageView>(CameraViewIds.ivLockInfo).setColorFilter(af.a(getContext(), ColorRes.grey))
    }

    @ckc(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewWaitingParticipantEvent) {
        if (adapter != null)
        {
            adapter?.addItem(event.getNewWaitingParticipantModel().getWaitingParticipant())
            view.findViewById<TextView>(CameraViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", adapter?.itemCount))
        }
    }

    @ckc(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaitingParticipantEvent) {
        if (adapter != null)
        {
            adapter?.removeByObjectId(event.getWaitingParticipantModel().getWaitingParticipant().getObjectId())
            view.findViewById<TextView>(CameraViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", adapter?.itemCount))
        }
    }

    init {
        // Events that arrive before showWaitingMembers are ignored because adapter is still null.
        Tjc.b().c(this)
        setContentView(view)
        // The switch state and both labels follow isLocked as given at construction.
        view.findViewById<Switch>(CameraViewIds.svLockRoom).setChecked(isLocked)
        if (isLocked)
        {
            view.findViewById<Switch>(CameraViewIds.svLockRoom).setText(StringResources.conference_locked_action)
            view.findViewById<TextView>(CameraViewIds.txtConferenceLockInfo).setText(StringResources.conference_locked)
        }
        else
        {
            view.findViewById<Switch>(CameraViewIds.svLockRoom).setText(StringResources.conference_unlocked_action)
            view.findViewById<TextView>(CameraViewIds.txtConferenceLockInfo).setText(StringResources.conference_unlocked)
        }
        view.findViewById<ImageButton>(CameraViewIds.btnBack).setOnClickListener(DismissClickListener3(this))
        view.findViewById<Switch>(CameraViewIds.svLockRoom).setOnClickListener(RoomLockToggleListener(this))
    }
}
