package com.jalviria.ui.main.hello.remoteControl

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.RemoteKey
import unnamed.UpdateListener
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min

/**
 * The remote's D-pad: a ring whose four sides are the arrow keys around an OK button in the
 * middle. A tap reports its key to the listener.
 */
class RemoteButtonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var listener: UpdateListener? = null
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8e8e8e") }
    private val centre = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2196F3") }

    fun setListener(listener: UpdateListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = min(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, ring)
        canvas.drawCircle(width / 2f, height / 2f, radius / 3f, centre)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            keyAt(event.x - width / 2f, event.y - height / 2f)?.let { listener?.onUpdate(it) }
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /** The key under a point given from the centre: OK within a third of the radius, else the nearer axis's arrow. */
    private fun keyAt(dx: Float, dy: Float): RemoteKey? {
        val radius = min(width, height) / 2f
        val distance = hypot(dx, dy)
        return when {
            distance > radius -> null
            distance <= radius / 3f -> RemoteKey.OK
            abs(dx) > abs(dy) -> if (dx > 0) RemoteKey.ARROW_RIGHT else RemoteKey.ARROW_LEFT
            else -> if (dy > 0) RemoteKey.ARROW_DOWN else RemoteKey.ARROW_UP
        }
    }
}
