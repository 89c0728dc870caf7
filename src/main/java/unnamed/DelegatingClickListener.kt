/*
 * Clicking opens the preview features screen of the given profile settings fragment.
 */
package unnamed

import android.view.View

internal class DelegatingClickListener(private val owner: ProfileSettingsFragment) : View.OnClickListener {

    override fun onClick(p: View) {
        owner.openPreviewFeaturesScreen()
    }
}
