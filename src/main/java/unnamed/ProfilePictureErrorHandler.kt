/*
 * Restores the profile picture viewer after a failed change: prints the error, shows a short
 * toast, hides the progress bar and re-enables the save control so another attempt can be made.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.jalviria.R
import com.jalviria.ui.ProfilePictureViewerActivity
import io.reactivex.functions.Consumer

internal class ProfilePictureErrorHandler(private val activity: ProfilePictureViewerActivity) :
  Consumer<Throwable> {

  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
    ToastUtils.show(errorStringId, Toast.LENGTH_SHORT)
    activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    activity.findViewById<TextView>(R.id.save).isEnabled = true
  }

  companion object {
    private const val errorStringId = "Couldn't change the profile picture"
  }
}
