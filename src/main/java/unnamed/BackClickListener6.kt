/*
 * Click listener that answers any tap by calling the search results activity's onBackPressed.
 */
package unnamed

import android.view.View
import com.jalviria.ui.search.searchMessages.searchMessagesResult.SearchMessagesResultActivity

class BackClickListener6(private val activity: SearchMessagesResultActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
