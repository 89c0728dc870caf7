/*
 * Shows a full-screen dialog with a room lock switch and the list of participants waiting to join.
 * The dialog registers with EventBus when built and unregisters when detached from the window. The
 * waiting list arrives through setItems or showWaitingMembers. Events for new, removed and
 * accepted or declined participants then change the list and the "Waiting (n)" label. Those events
 * are ignored until a non-empty list has created the adapter.
 */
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
import androidx.core.content.ContextCompat
import com.jalviria.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * context is forced non-null, so passing null throws when the Dialog is built.
 */
class LockRoomDialog(
    context: Context?,
    val conferenceEntityModel: ConferenceRoomEntity,
    isLocked: Boolean
) : Dialog(context!!, R.style.FullScreenDialog), UserListTarget {

    /**
     * Inflated without a parent and set as the content view in init, which runs after this
     * initializer.
     */
    val view: View = LayoutInflater.from(context).inflate(LayoutIds.lock_room_view, null, false)
    /**
     * Stays null until showWaitingMembers gets a non-empty list. If the first list is empty, later
     * events never create it.
     */
    var adapter: WaitingToJoinInRoomAdapter? = null

    /**
     * Paired with the EventBus.getDefault().register(this) call in init and runs on every detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParticipantAcceptedDeclinedEvent) {
        if (adapter != null)
        {
            // Removes the answered participant and recounts the label from the adapter's new item
            // count.
            adapter?.removeByObjectId(event.participantAcceptedDeclined.waitingParticipant.objectId)
            view.findViewById<TextView>(ViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", adapter?.itemCount))
        }
    }

    fun showWaitingMembers(waitingMembers: MutableList<Participant2>) {

        // Hides the loading indicator whether or not members arrived.
        val progressBar: ProgressBar = view.findViewById(ViewIds.progressBar)
        progressBar.setVisibility(View.GONE)
        if (!waitingMembers.isEmpty())
        {
            // A new adapter replaces any earlier one on each call.
            adapter = WaitingToJoinInRoomAdapter(waitingMembers)
            view.findViewById<RecyclerView>(ViewIds.recyclerView).setLayoutManager(LinearLayoutManager(getContext()))
            view.findViewById<RecyclerView>(ViewIds.recyclerView).setAdapter(adapter)
        }
        else
        {
            view.findViewById<TextView>(ViewIds.txtNoMembers).setVisibility(View.VISIBLE)
            view.findViewById<TextView>(ViewIds.txtNoMembers).setText(StringResources.conference_no_waiting_members)
        }
        // Uses the incoming list size, so the label reads "Waiting (0)" next to the empty message.
        view.findViewById<TextView>(ViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", waitingMembers.size))
        view.findViewById<ImageView>(ViewIds.ivLockInfo).setColorFilter(ContextCompat.getColor(getContext(), ColorRes.grey))
    }

    /** The room's waiting list, as the call screen's request answers it. */
    override fun setItems(items: List<UserModel>) {
        // Copies items into a new list before handing them on.
        showWaitingMembers(ArrayList(items))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewWaitingParticipantEvent) {
        if (adapter != null)
        {
            // Appends the new participant and refreshes the label from the adapter count.
            adapter?.addItem(event.getNewWaitingParticipantModel().waitingParticipant)
            view.findViewById<TextView>(ViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", adapter?.itemCount))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WaitingParticipantEvent) {
        if (adapter != null)
        {
            // Removes the participant by objectId and refreshes the label from the adapter count.
            adapter?.removeByObjectId(event.waitingParticipantModel.waitingParticipant.objectId)
            view.findViewById<TextView>(ViewIds.txtWaitingNumber).setText(String.format(Locale.getDefault(), "Waiting (%d)", adapter?.itemCount))
        }
    }

    init {
        // Registers before any event can arrive; onDetachedFromWindow undoes this.
        EventBus.getDefault().register(this)
        setContentView(view)
        view.findViewById<Switch>(ViewIds.svLockRoom).setChecked(isLocked)
        // The switch label and the info text both follow the lock state the dialog was opened
        // with.
        if (isLocked)
        {
            view.findViewById<Switch>(ViewIds.svLockRoom).setText(StringResources.conference_locked_action)
            view.findViewById<TextView>(ViewIds.txtConferenceLockInfo).setText(StringResources.conference_locked)
        }
        else
        {
            view.findViewById<Switch>(ViewIds.svLockRoom).setText(StringResources.conference_unlocked_action)
            view.findViewById<TextView>(ViewIds.txtConferenceLockInfo).setText(StringResources.conference_unlocked)
        }
        view.findViewById<ImageButton>(ViewIds.btnBack).setOnClickListener(DismissClickListener3(this))
        view.findViewById<Switch>(ViewIds.svLockRoom).setOnClickListener(RoomLockToggleListener(this))
    }
}
