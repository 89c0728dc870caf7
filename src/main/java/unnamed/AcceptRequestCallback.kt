package unnamed

import com.jalviria.ui.search.ShowMoreResultsActivity

/**
 * The answer to a contact request accepted from the "show more" results: the person's row shows
 * the request as sent, or goes back to its connect button. Written from ShowMoreResultsActivity's call.
 */
class AcceptRequestCallback(private val activity: ShowMoreResultsActivity, private val userId: Int) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        activity.searchAllAdapter.updateConnectionState(userId, accepted)
    }
}
