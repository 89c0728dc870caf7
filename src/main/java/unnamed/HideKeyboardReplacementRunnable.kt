/*
 * Restores adjust-resize soft input on the host window and collapses the keyboardReplacement frame
 * to zero height, requesting a layout so the change is shown.
 */
package unnamed

import android.view.WindowManager
import android.widget.FrameLayout

class HideKeyboardReplacementRunnable(private val fragment: ChatWindowFragment) : Runnable {
    override fun run() {
        fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        fragment.requireView().findViewById<FrameLayout>(ViewIds2.keyboardReplacement).layoutParams.height = 0
        fragment.requireView().findViewById<FrameLayout>(ViewIds2.keyboardReplacement).requestLayout()
    }
}
