/*
 * When invoked, sets the params to the adapter's screen height and half its screen width, rounded
 * down, so a width of 1081 gives 540.
 */
package unnamed

import android.view.ViewGroup

class LayoutSizeAction(private val parentHolder: RendererAdapter.ViewHolder, private val params: ViewGroup.LayoutParams) : () -> Unit {
    override fun invoke() {
        params.height = parentHolder.adapter.screenHeight
        params.width = parentHolder.adapter.screenWidth / 2
    }
}
