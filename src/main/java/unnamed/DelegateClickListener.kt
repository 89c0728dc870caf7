/*
 * Click listener that calls the owner fragment's showTranslateHelpDialog.
 */
package unnamed

import android.view.View

internal class DelegateClickListener(private val owner: ProfileSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
       owner.showTranslateHelpDialog()
    }
}
