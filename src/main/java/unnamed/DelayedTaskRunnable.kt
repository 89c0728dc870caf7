package unnamed

import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

/**
 * Runs the remote screen's delayed refresh of its connection title.
 */
class DelayedTaskRunnable(private val activity: RemoteActivity) : Runnable {
    override fun run() {
        activity.postRefresh()
    }
}
