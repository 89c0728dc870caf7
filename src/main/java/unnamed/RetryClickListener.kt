/*
 * Click listener that opens the support screen on the given profile settings fragment.
 */
package unnamed

import android.view.View

internal class RetryClickListener(private val presenter: ProfileSettingsFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        presenter.openSupportScreen()
    }
}
