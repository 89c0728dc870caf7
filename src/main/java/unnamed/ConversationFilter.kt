/*
 * On each query, filters the view's full user list and passes the matches back to the view. A user
 * matches when their lowercased full name contains the trimmed, lowercased query.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConversationFilter(private val view: AddMemberInCallView): Consumer<CharSequence> {

    override fun accept(query: CharSequence) {
        view.showProgress()
        // An empty or blank query matches every user, because contains("") is always true.
        val results = view.allUsers.filter {
            it.fullName.toLowerCase().contains(query.toString().trim().toLowerCase())
        }
        view.updateSearchResults(results)
    }
}
