/*
 * Click handler that asks the filter fragment to launch its URL filter.
 */
package unnamed

import android.view.View

class OwnerClickListener3(
    @JvmField val owner: FilterChoiceFragment
) : View.OnClickListener {

    override fun onClick(v: View) {

        owner.launchUrlsFilter()
    }
}
