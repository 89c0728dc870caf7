/*
 * Forwards each search text to the activity's members fragment for filtering. Nothing happens
 * while the fragment is null.
 */
package unnamed

import com.jalviria.ui.chat.options.search.groupmembers.GroupMembersFilterActivity
import io.reactivex.functions.Consumer

class QueryConsumer(val activity: GroupMembersFilterActivity) : Consumer<String> {

    override fun accept(text: String) {
        activity.membersFragment?.filterMembers(text)
    }
}
