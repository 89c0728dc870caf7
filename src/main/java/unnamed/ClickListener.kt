/*
 * Forwards every click on the attached view to the fragment's launchFilesFilter.
 */
package unnamed

import android.view.View

class ClickListener(private val fragment: FilterChoiceFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.launchFilesFilter()
    }
}
