/*
 * Handles a tap on the room lock switch: sets the switch and info texts to the locked or unlocked
 * wording for its current state, then sends that state with the conference's entity id and room
 * type to the call manager.
 */
package unnamed

import android.view.View
import android.widget.Switch
import android.widget.TextView

class RoomLockToggleListener(private val owner: LockRoomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Change the text on the screen before sending the lock change
        if (owner.view.findViewById<Switch>(ViewIds.svLockRoom).isChecked) {
            owner.view.findViewById<Switch>(ViewIds.svLockRoom).setText(StringResources.conference_locked_action)
            owner.view.findViewById<TextView>(ViewIds.txtConferenceLockInfo).setText(StringResources.conference_locked)
        }
        else {
            owner.view.findViewById<Switch>(ViewIds.svLockRoom).setText(StringResources.conference_unlocked_action)
            owner.view.findViewById<TextView>(ViewIds.txtConferenceLockInfo).setText(StringResources.conference_unlocked)
        }
        // The switch is read again here, so the request carries the same state the texts now show.
        val conferenceInfo = ConferenceInfo(owner.conferenceEntityModel.entityId, EntityType.fromCanonicalName(owner.conferenceEntityModel.conferenceRoomType), owner.view.findViewById<Switch>(ViewIds.svLockRoom).isChecked)
        ChatApplication.getInstance().callManager!!.changeRoomLockStatus(conferenceInfo)
    }
}
