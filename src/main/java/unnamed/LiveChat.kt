package unnamed

import android.app.Activity

/**
 * Entry to the live support chat ("chat with us"). The support chat service is not part of this
 * build, so opening it does nothing yet.
 */
object LiveChat {
    @JvmStatic
    fun open(activity: Activity?) {
        Logger2.info("LiveChat", "live support chat requested")
    }
}
