/*
 * Click listener that hands any click on its view to the outgoing call activity's back handling.
 */
package unnamed

import android.view.View
import com.elrelix.calls_implementation.activities.OutgoingCallActivity

class BackClickListener2(private val activity: OutgoingCallActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
