/*
 * Ends the outgoing call on the owning activity whenever the bound view is clicked.
 */
package unnamed

import android.view.View

import com.elrelix.calls_implementation.activities.OutgoingCallActivity

class OutgoingCallClickListener2(
    private val owner: OutgoingCallActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {

        owner.endCall()
    }
}
