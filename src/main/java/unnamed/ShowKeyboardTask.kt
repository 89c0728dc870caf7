package unnamed

import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Runnable that restores the resize input mode and collapses the keyboard replacement
 *
 * @property fragment the chat screen
 */
class ShowKeyboardTask(private val fragment: GroupChatFragment) : Runnable {
    /**
     * Sets the resize input mode and sets the keyboard replacement height to 0
     */
    override fun run() {
        // Resize mode is restored first, then the replacement panel collapses to zero height.
        // requestLayout makes the new height take effect.
        fragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        (fragment.findCachedViewById(ViewIds.keyboardReplacement) as FrameLayout).layoutParams.height = 0
        (fragment.findCachedViewById(ViewIds.keyboardReplacement) as FrameLayout).requestLayout()
    }
}
