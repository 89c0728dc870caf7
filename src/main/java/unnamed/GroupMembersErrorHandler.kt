/*
 * Error consumer that logs the failure's message and shows a group-members load error on the
 * presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class GroupMembersErrorHandler(private val owner: GroupMembersPresenter) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Logger2.error("TAG", "Error loading group members ${it.localizedMessage}")
        owner.view.showError("Failed to load group members");
    }
}
