/*
 * When discovery is not connected, asks the activity for connection dialog 4; otherwise shows
 * dialog 1 and posts a refresh.
 */
package unnamed

import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class RemoteActivityRunnable(val activity: RemoteActivity) : Runnable {

    override fun run() {

        if (!NsdDiscovery.getInstance().isConnected)
            activity.showConnectionDialog(4)
        else {

            activity.showConnectionDialog(1)
            activity.postRefresh()
        }
    }
}
