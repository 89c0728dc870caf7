/*
 * On click, fills the incoming call screen's list with the quick_messages string array, attaches
 * an item listener and then shows the message panel.
 */
package unnamed

import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import com.jalviria.R
import com.elrelix.calls_implementation.activities.IncomingCallActivity

class QuickMessagesClickListener(val inviteActivity: IncomingCallActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val arrayList = inviteActivity.resources.getStringArray(R.array.quick_messages)
        val adapter = QuickMessagesAdapter(inviteActivity, R.layout.listitem_quickmessage, R.id.text, arrayList)
        // This local shadows the clicked view parameter, and the same list is looked up again on
        // the next line.
        val view = inviteActivity.findViewById<ListView>(R.id.list)
        view.adapter = adapter
        // The item listener gets this listener and the same array the adapter shows, so a tapped
        // position matches the string displayed there.
        inviteActivity.findViewById<ListView>(R.id.list).onItemClickListener = CannedMessageClickListener(this, arrayList)
        val messageLayout = inviteActivity.findViewById<RelativeLayout>(R.id.message)
        messageLayout.visibility = View.VISIBLE
    }
}
