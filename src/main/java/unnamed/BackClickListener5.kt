/*
 * Turns a click into a back press on the held group members activity.
 */
package unnamed

import android.view.View
import com.jalviria.ui.chat.options.groupmembers.GroupMembersActivity

class BackClickListener5(private val activity: GroupMembersActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
