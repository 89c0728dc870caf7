/*
 * Opens InviteNetworkActivity from the search screen when clicked; the intent carries no extras.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.InviteNetworkActivity
import com.jalviria.ui.search.SearchActivity

class SearchInviteClickListener(val searchActivity: SearchActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(searchActivity, InviteNetworkActivity::class.java)
        searchActivity.startActivity(intent)
    }
}
