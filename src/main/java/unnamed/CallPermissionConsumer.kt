/*
 * Handles a permission result. If it is granted, it starts an individual call of the stored media
 * type for the presenter's conversation. If it is denied, it asks the view to show a permission
 * rationale, passing 5 for audio and 6 for any other type.
 */
package unnamed

import io.reactivex.functions.Consumer

class CallPermissionConsumer(private val view: ChatWindowPresenter, private val mediaType: CallType) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            CallLauncher.startIndividualCall(view.view.conversationDetails, mediaType)
        } else {
            if (mediaType == CallType.Audio) {
                view.view.showPermissionRationale(
                    5
                )
            } else {
                view.view.showPermissionRationale(
                    6
                )
            }
        }
    }

}
