/*
 * Clicking starts the date filter of the given filter choice fragment.
 */
package unnamed

import android.view.View

internal class FilterChoiceClickListener(private val target: FilterChoiceFragment) : View.OnClickListener {

    override fun onClick(p: View) {
        target.launchDateFilter()
    }
}
