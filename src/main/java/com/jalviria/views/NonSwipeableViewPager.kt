/*
 * A ViewPager that takes no touch input, so pages change only from code, and that animates every
 * page change over a fixed 350 ms. Both constructors call replaceScroller, which uses reflection
 * to set ViewPager's private field "n" to a FixedDurationScroller.
 */
package com.jalviria.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager : androidx.viewpager.widget.ViewPager {
    constructor(context: Context) : super(context) {
        replaceScroller()
    }
    constructor(context : Context, attrs : AttributeSet) : super(context, attrs) {
        replaceScroller()
    }

    // Swaps ViewPager's own scroller (field "n") for one with a fixed page-change duration
    fun replaceScroller() {
        // A missing field or a type mismatch is caught and printed, which leaves ViewPager's
        // default scroller in place.
        try {
            val scroller = ViewPager::class.java.getDeclaredField("n")
            scroller.isAccessible = true
            scroller[this] = FixedDurationScroller(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class FixedDurationScroller(context : Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {

            // The duration ViewPager asks for is dropped; each scroll decelerates over 350 ms.
            super.startScroll(startX, startY, dx, dy, 350)

        }
    }

    /**
     * Both touch handlers return false, so swipes are neither intercepted from children nor
     * consumed here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
