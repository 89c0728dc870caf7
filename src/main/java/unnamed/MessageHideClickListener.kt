/*
 * Hides the message panel and clears the typed message text; INVISIBLE keeps the panel's layout
 * space, unlike GONE.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import com.elrelix.calls_implementation.activities.IncomingCallActivity

class MessageHideClickListener(private val activity: IncomingCallActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<RelativeLayout>(ViewIds.message).visibility = View.INVISIBLE
        activity.findViewById<EditText>(ViewIds.writeMessageWrapper).text.clear()
    }
}
