/*
 * Consumer of a permission result. When the permission is granted, it posts call parameters for
 * the group conversation and call type on the default EventBus. When it is denied, it sets the
 * view position to 5 for audio calls or 6 otherwise.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class PermissionResultHandler2(
    private val fragment: GroupChatPresenter,
    private val callType: CallType
) : Consumer<Boolean> {
    override fun accept(result: Boolean) {
        if (result) {
            EventBus.getDefault().post(
                CallParams(
                    ConfInfo(fragment.view.conversationDetails.id),
                    callType
                )
            )
        } else {
            if (callType == CallType.Audio) {
                fragment.view.setPosition(5)
            } else {
                fragment.view.setPosition(6)
            }
        }
    }
}
