package unnamed

import android.view.View
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity
import unnamed.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Retries the connection after the dialog is dismissed.
 */
class CameraTiltClickListener(val activity: CameraTiltActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val connectionDialog = activity.connectionDialog!!
        connectionDialog.dismiss()
        // Mode 0 restarts discovery with a 10-second timer; other modes connect directly.
        if (activity.connectionMode == 0) {
            // The old discovery is disposed before the new one starts.
            Getter.getInstance().disposeDiscovery()
            activity.connectionSubscription = Single.timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CameraTiltLoadConsumer(this),
                    ErrorIgnoringConsumer3)
            Getter.getInstance().start(activity.applicationContext)
        } else {
            activity.connectFrom(activity.connectionMode)
        }
        // The dialog for state 0 is shown whichever path ran.
        activity.showDialogFrom(0)
    }
}
