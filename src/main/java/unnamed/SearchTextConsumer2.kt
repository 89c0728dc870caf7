/*
 * Text that is blank after trimming resets the search adapter. Any other text is trimmed and
 * searched against the cached users by the presenter.
 */
package unnamed

import com.jalviria.ui.userselection.UserSelectionActivity
import io.reactivex.functions.Consumer

/**
 * This class listens for text changes
 * */
class SearchTextConsumer2<T>(
    private val owner: UserSelectionActivity
) : Consumer<String> {

    override fun accept(s: String) {

        if (s.trim().length == 0) {

            owner.resetSearch(owner.searchAdapter)
        } else {

            owner.presenter.searchUsers(s.trim(), owner.cachedUsers)
        }
    }
}
