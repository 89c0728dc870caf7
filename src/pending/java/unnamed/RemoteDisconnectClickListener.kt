package unnamed

import android.view.View
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity
import java.util.concurrent.TimeUnit

/**
 * Handles a click on the connection dialog's button
 */
class RemoteDisconnectClickListener(val activity: RemoteActivity):View.OnClickListener {


    override fun onClick(v: View?) {
        activity.connectionDialog!!.dismiss()
        when(activity.connectionMode){
            //Resets back to discover state
            0 -> {
                //Restart discovery and start a 10 second timer
                NsdDiscovery.Companion.instance.disposeDiscovery()
                activity.setConnectionSubscription(MWb.c(10, TimeUnit.SECONDS)
                    .b(_Zb.a())
                    .a(_Wb.a())
                    .a(RemoteTimeoutConsumer(this), NoOpErrorHandler))
                NsdDiscovery.Companion.instance.start(activity.applicationContext)

            }
            else ->{
                //Try connecting again
                activity.connectByModeFor(activity.connectionMode)
            }
        }
         activity.showConnectionDialogFor(0)
    }
}
