/*
 * EditText that puts a clear icon at its right edge while it has focus and text. onLayout creates
 * and sizes the icon, and the text and focus callbacks add or remove it. A release inside its area
 * clears the text, and the resulting onTextChanged call takes the icon away.
 */
package com.elrelix.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

import androidx.core.content.ContextCompat as ColorCompat
import unnamed.DrawableIds

/**
 * This class allows use of EditText and clear icon if text is passed
 */
class ClearableEditText(context: Context, attrs: AttributeSet) : EditText(context, attrs) {

    /**
     * Reloaded and resized on every layout pass, and shown by setCompoundDrawables with exactly
     * those bounds.
     */
    var drawable: Drawable? = null

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (text.isNotEmpty() && compoundDrawables[2] == null && focused) {
            setCompoundDrawables(null, null, drawable, null)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawable = ColorCompat.getDrawable(context, DrawableIds.ic_clear_text_icon)
        // Side length is height / 2 - 4, capped at 74 pixels: a height of 120 gives 56, and a
        // height of 200 gives 96, capped to 74.
        if (height / 2 - 4 < 74) {
            drawable!!.setBounds(0, 0, height / 2 - 4, height / 2 - 4)
        } else {
            drawable!!.setBounds(0, 0, 74, 74)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        super.onTextChanged(text, start, before, count)
        // Index 2 of compoundDrawables is the right drawable, so the icon is added only when none
        // is there yet.
        if (text.isNotEmpty() && compoundDrawables[2] == null && hasFocus()) {
            setCompoundDrawables(null, null, drawable, null)
        } else if (text.isEmpty() && compoundDrawables[2] != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rightDrawable = compoundDrawables[2]

        if (event.action == MotionEvent.ACTION_UP && rightDrawable != null) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val bounds = rightDrawable.bounds
            // Example: width 500 and a touch at x 480, y 40 give left -30, shifted to 20, and top
            // -10, so y 40 is used, and both lie inside 56-by-56 bounds.
            val top = y - 50
            val left = width - (x + 50)

            // Shift the touch point into the drawable's coordinate space
            if (bounds.contains(if (left <= 0) left + 50 else left, if (top > 0) top else y)) {
                setText("")
                // Passing the event on as a cancel means the superclass does not treat the tap as
                // an ordinary release.
                event.action = MotionEvent.ACTION_CANCEL
            }
        }

        return super.onTouchEvent(event)
    }
}
