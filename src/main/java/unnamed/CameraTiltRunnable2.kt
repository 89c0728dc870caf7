package unnamed

import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

/**
 * Shows the connection dialog for the state a ConnectionEvent carries, on the main thread.
 */
class CameraTiltRunnable2(private val activity: CameraTiltActivity, private val event: ConnectionEvent) : Runnable {
    override fun run() {
        activity.showConnectionDialog(event.state)
    }
}
