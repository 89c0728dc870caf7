/*
 * Applies a connection event to the remote activity: it stores the event's state, then shows the
 * matching connection dialog.
 */
package unnamed

import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

internal class RemoteStateRunnable(private val activity: RemoteActivity, private val state: ConnectionEvent) : Runnable {

    override fun run() {
        activity.connectionState = state.state
        activity.showConnectionDialog(state.state)
    }
}
