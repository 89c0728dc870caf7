/*
 * Reacts to a permission-request result. When it is granted, it posts call parameters for the
 * current conversation on the default EventBus. Otherwise it asks the view to show a permission
 * rationale.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class CallPermissionListener(val chatWindowFragment: GroupChatPresenter2, val callType: CallType) : Consumer<Boolean> {
  override fun accept(granted: Boolean) {
    if (granted) {

      val callParams = CallParams(ConfInfo(chatWindowFragment.view.conversationDetails.id), callType)
      EventBus.getDefault().post(callParams)
    }
    else {
      when (callType) {
        CallType.Audio -> {
          chatWindowFragment.view.showPermissionRationale(5)
        }

        else -> {
          chatWindowFragment.view.showPermissionRationale(6)
        }
      }
    }
  }
}
