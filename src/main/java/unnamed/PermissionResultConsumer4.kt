/*
 * Handles a permission result for a call. A grant posts CallParams for the host's conversation and
 * media type on the default EventBus, which needs a non-null conversation. A denial shows the
 * permission-denied view with 2 for audio and 3 for any other type.
 */
package unnamed

import org.greenrobot.eventbus.EventBus
import io.reactivex.functions.Consumer

internal class PermissionResultConsumer4(private val host: ConversationCallPresenter, private val mediaType: CallType) : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(granted: Boolean?) {
        if (granted!!) {
            val confInfo = ConfInfo(host.conversation!!.id)
            val params = CallParams(confInfo, mediaType)
            EventBus.getDefault().post(params)
        } else {
            if (mediaType == CallType.Audio) host.view.showPermissionDenied(2) else host.view.showPermissionDenied(3)
        }
    }
}
