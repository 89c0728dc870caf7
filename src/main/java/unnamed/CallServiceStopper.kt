package unnamed

import io.reactivex.functions.Consumer

/**
 * Run by AppLifeCycleListener after the app has stayed in the background outside a call: shuts the
 * call service (CallManager) down, which also disconnects the signalling socket.
 */
object CallServiceStopper : Consumer<Long> {

    override fun accept(tick: Long) {
        CallManager.sInstance?.destroy()
    }
}
