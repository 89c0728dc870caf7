/*
 * Error consumer for a failed profile picture change: prints the stack trace, shows a toast, hides
 * the activity's progress bar and re-enables its save button.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.jalviria.R
import com.jalviria.ui.ProfilePictureViewerActivity

class ProfilePictureErrorConsumer<T> internal constructor(private val activity: ProfilePictureViewerActivity) : qXb<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
        ToastUtils.show("Couldn't change the profile picture", 0)
        activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        activity.findViewById<TextView>(R.id.save).isEnabled = true
    }
}
