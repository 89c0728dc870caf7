package unnamed

import android.app.Activity
import android.content.Intent
import livechat.SupportChatActivity

/**
 * Entry to the live support chat ("chat with us"). The support chat service can't be had: its
 * stand-in (stubs/livechat) opens instead.
 */
object LiveChat {
    @JvmStatic
    fun open(activity: Activity?) {
        activity?.startActivity(Intent(activity, SupportChatActivity::class.java))
    }
}
