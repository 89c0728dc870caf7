/*
 * On a touch of the chat input, closes the keyboard-replacement panel if it is open and puts the
 * window back into resize mode. It then focuses the message field, deselects the emoticon and
 * photo buttons and clears inputText. Returning false leaves the touch to the view's normal
 * handling.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import com.rockerhieu.emojicon.EmojiconEditText
import com.jalviria.ui.conversation.ChatWindowActivity

class KeyboardTouchListener(private val fragment: ChatWindowFragment) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        val flEmoticons = fragment.findCachedViewById(ViewIds2.keyboardReplacement) as FrameLayout
        if (flEmoticons.layoutParams.height > 0) {
            // The fragment's activity must be a ChatWindowActivity at this point, or the cast
            // throws.
            val cwa = fragment.activity as ChatWindowActivity
            // The window stops adjusting before the panel height is set to zero, and is switched
            // to resize mode only afterwards.
            cwa.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            val flMoreAttachments = fragment.findCachedViewById(ViewIds2.keyboardReplacement) as FrameLayout
            flMoreAttachments.layoutParams.height = 0
        }
        fragment.activity?.let {
            activity -> activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        val etChatSendMessage = fragment.findCachedViewById(ViewIds2.etChatSendMessage) as EmojiconEditText
        etChatSendMessage.requestFocus()
        val btnEmoticons = fragment.findCachedViewById(ViewIds2.btnEmoticons) as ImageButton
        btnEmoticons.isSelected = false
        val mPostPhoto = fragment.findCachedViewById(ViewIds2.btnChatPostPhoto) as ImageButton
        mPostPhoto.isSelected = false
        fragment.inputText = ""
        return false
    }
}
