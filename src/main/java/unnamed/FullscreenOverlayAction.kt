package unnamed

import android.view.ViewGroup

/**
 * Sizes the only member's card of RendererAdapter to the whole screen.
 */
class FullscreenOverlayAction(val owner: RendererAdapter.ViewHolder, val params: ViewGroup.LayoutParams) {

    fun applySize() {
        params.height = owner.adapter.screenHeight
        params.width = owner.adapter.screenWidth
    }
}
