package unnamed

import android.view.ViewGroup

/**
 * Sizes a member's card of RendererAdapter to a quarter of the screen: half its height and half
 * its width.
 */
class QuarterHalfSplitScreenAction(val owner: RendererAdapter.ViewHolder, val params: ViewGroup.LayoutParams) {

    fun applySize() {
        params.height = owner.adapter.screenHeight / 2
        params.width = owner.adapter.screenWidth / 2
    }
}
