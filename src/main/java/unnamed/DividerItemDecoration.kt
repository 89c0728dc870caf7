/*
 * Draws the drawable as a horizontal line under the attached rows of a RecyclerView, spanning the
 * width inside its padding.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // One less than the child count, so the last attached child gets no divider; with 4
        // children, children 0 to 2 get one.
        val childCount = parent.childCount - 1

        (0 until childCount)
            .map { parent.getChildAt(it) }
            .forEach {
                val params = it.layoutParams as RecyclerView.LayoutParams

                // Starts just below the child's bottom margin and is as tall as the drawable's
                // intrinsic height.
                val top = it.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
    }
}
