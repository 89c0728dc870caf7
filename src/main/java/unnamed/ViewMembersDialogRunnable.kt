/*
 * Shows a title-less dialog listing the conference participants. The dialog is widened to full
 * width, and the list is filled through a participant adapter. The Done button gets a listener
 * that holds this runnable, the adapter and the dialog.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import com.jalviria.R
import com.jalviria.ui.conference.join.JoinConferenceActivity

class ViewMembersDialogRunnable(private val activity: JoinConferenceActivity, private val members: List<Participant>) :
        Runnable {
    override fun run() {

        val dialog = Dialog(activity)
        //setting custom layout to dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_chat_viewmembers)
        // Copying the existing attributes first keeps the window's other settings when the params
        // are reassigned with a new width and height.
        val lp = WindowManager.LayoutParams()
        val window = dialog.window!!
        lp.copyFrom(window.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        //adding text dynamically
        val groupName = dialog.findViewById<TextView>(R.id.tvGroupName)
        val listView = dialog.findViewById<ListView>(R.id.lvGroupMembers)

        val adapter = ParticipantAdapter(activity)
        adapter.addAll(members)
        listView.adapter = adapter


        //adding click listener to button
        dialog.findViewById<View>(R.id.btnDone).setOnClickListener(ViewMembersDoneClickListener(this,adapter,dialog))

        // Looks up the same Done button again to enable and color it; the listener set above stays
        // in place.
        val button = dialog.findViewById<Button>(R.id.btnDone)
        button.isEnabled = true
        button.setBackgroundColor(Color.parseColor("#0095da"))
        groupName.text = activity.getString(R.string.video_meeting_room)

        // The dialog can also be closed by pressing back or by touching outside it, not only
        // through Done.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)


        dialog.show()
    }
}
