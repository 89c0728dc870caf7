/*
 * Handles a failed group member removal by logging the error's message and showing a fixed error
 * text in the presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer

class GroupMemberRemoveErrorListener(private val owner: GroupMembersPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger2.error("TAG", "Error removing member from group " + throwable.localizedMessage)
        owner.view.showError("Failed to remove group member")
    }
}
