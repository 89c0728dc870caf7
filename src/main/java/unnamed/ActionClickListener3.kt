/*
 * Click handler that forwards every tap to CallOptionsDialog.callShowConferenceInfo with its
 * owning dialog.
 */
package unnamed

import android.view.View

class ActionClickListener3(val owner: CallOptionsDialog) : View.OnClickListener {
    override fun onClick(view: View) = CallOptionsDialog.callShowConferenceInfo(owner)
}
