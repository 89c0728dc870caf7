/*
 * Handles the button on a remote-control connection dialog. The button closes the dialog, then
 * either restarts network service discovery under a 10-second timer or retries the current
 * connection mode. In both cases it finally calls showConnectionDialog(0).
 */
package unnamed

import android.view.View
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Handles a click on the connection dialog's button
 */
class RemoteDisconnectClickListener(val activity: RemoteActivity):View.OnClickListener {


    override fun onClick(v: View?) {
        // Throws if connectionStatusDialog is null.
        activity.connectionStatusDialog!!.dismiss()
        when(activity.connectionMode){
            //Resets back to discover state
            0 -> {
                //Restart discovery and start a 10 second timer
                NsdDiscovery.getInstance().disposeDiscovery()
                // Stored on the activity so that it can be disposed later; after 10 seconds
                // RemoteTimeoutConsumer runs on the main thread, and timer errors go to
                // ErrorIgnoringConsumer3.
                activity.connectionSubscription = Single.timer(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RemoteTimeoutConsumer(this), ErrorIgnoringConsumer3)
                // disposeDiscovery runs before start, so the new discovery follows the previous
                // one being released.
                NsdDiscovery.getInstance().start(activity.applicationContext)

            }
            else ->{
                //Try connecting again
                activity.connectByMode(activity.connectionMode)
            }
        }
         // Runs after either branch, once the dialog has been dismissed above.
         activity.showConnectionDialog(0)
    }
}
