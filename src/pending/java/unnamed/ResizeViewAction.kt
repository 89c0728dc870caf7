/*
 * Sets the layout params to half the adapter's screen height and width. Integer division rounds
 * down, so a height of 1081 becomes 540.
 */
package unnamed

import android.view.ViewGroup

class ResizeViewAction(private val parent: CallMembersAdapter.ViewHolder, private val layoutParams: ViewGroup.LayoutParams) : () -> Unit {

    override fun invoke() {
        layoutParams.height = parent.adapter.screenHeight/2
        layoutParams.width = parent.adapter.screenWidth/2
    }
}
