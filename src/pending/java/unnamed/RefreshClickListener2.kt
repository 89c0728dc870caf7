/*
 * Forwards any click to the host's onNotYouClicked handler.
 */
package unnamed

import android.view.View

internal class RefreshClickListener2(
    private val host: UserContinuationFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.onNotYouClicked()
    }
}
