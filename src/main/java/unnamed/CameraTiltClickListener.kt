/*
 * Retries the camera tilt connection when the dialog button is clicked. The route depends on the
 * activity's connection mode, and the connection dialog is shown again afterwards.
 */
package unnamed

import android.view.View
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CameraTiltClickListener(val activity: CameraTiltActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val connectionDialog = activity.connectionStatusDialog!!
        connectionDialog.dismiss()
        // Mode 0 restarts NsdDiscovery: the old discovery is disposed, a 10-second timer is stored
        // as the activity's subscription, and discovery starts again. Any other mode connects
        // directly with that mode.
        if (activity.connectionMode == 0) {
            NsdDiscovery.getInstance().disposeDiscovery()
            activity.connectionSubscription = Single.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CameraTiltLoadConsumer<Long>(this),
                    ErrorIgnoringConsumer3)
            NsdDiscovery.getInstance().start(activity.applicationContext)
        } else {
            activity.connect(activity.connectionMode)
        }
        activity.showConnectionDialog(0)
    }
}
