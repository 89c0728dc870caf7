/*
 * Click listener that dismisses the given conference info dialog.
 */
package unnamed

import android.view.View

internal class DismissOnClickListener2(private val dialog: ConferenceInfoDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
