/*
 * Sets params to half the adapter's screen height and its full width; for example, a height of
 * 1920 gives 960.
 */
package unnamed

import android.view.ViewGroup

class LayoutSizeAction2(val owner: RendererAdapter.ViewHolder, val params: ViewGroup.LayoutParams) : Function0<Unit> {
    override fun invoke() {
        applySize()
    }

    fun applySize() {
        params.height = (owner.adapter.screenHeight / 2);
        params.width = owner.adapter.screenWidth;
    }
}
