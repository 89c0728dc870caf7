/*
 * Dialog button handler that sends the edit-profile activity back. Any exception, including one
 * from a null activity, is caught and logged at debug level.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.editprofile.EditProfileActivity

class EditProfileBackListener(private val activity: EditProfileActivity?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            activity!!.onBackPressed()
        } catch (e: Exception) {
            Logger.debug("catchError", e.toString())
        }
    }
}
