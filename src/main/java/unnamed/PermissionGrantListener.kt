/*
 * Handles a permission result: when granted, it scrolls the presenter's view to the bottom, and
 * when denied, it asks the view to show the permission rationale.
 */
package unnamed

import io.reactivex.functions.Consumer

class PermissionGrantListener constructor(val gcp: GroupChatPresenter2) : Consumer<Boolean> {

    override fun accept(granted: Boolean?) {
        if (granted!!) {
            gcp.view.scrollToBottom()
        } else {
            gcp.view.showPermissionRationale(3)
        }
    }
}
