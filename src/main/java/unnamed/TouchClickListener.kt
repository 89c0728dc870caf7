package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.jvm.internal.Ref.IntRef

/**
 * A viewed image's touches: where a touch ends close to where it started it is a tap, handed to
 * the adapter's click listener (the viewer shows or hides its controls); a swipe is left to the
 * pager.
 */
class TouchClickListener(
    private val holder: AttachmentAdapter.ImageViewHolder,
    private val touchDownX: IntRef,
    private val touchDownY: IntRef
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX.element = event.x.toInt()
                touchDownY.element = event.y.toInt()
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                if (Math.abs(event.x - touchDownX.element) < slop && Math.abs(event.y - touchDownY.element) < slop) {
                    holder.adapter.clickListener.onClick(view)
                }
            }
        }
        return true
    }
}
