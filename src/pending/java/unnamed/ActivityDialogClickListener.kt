/*
 * For any dialog button, dismisses the dialog and passes the application's current user info to
 * the activity.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.ScapeGoatActivity

internal class ActivityDialogClickListener(
  private val activity: ScapeGoatActivity
) : DialogInterface.OnClickListener {

  override fun onClick(di: DialogInterface, i: Int) {
    di.dismiss()
    activity.handleUserInfo(ChatApplication.getInstance().userInfo)
  }
}
