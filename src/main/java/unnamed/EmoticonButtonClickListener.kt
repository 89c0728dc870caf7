/*
 * Toggles the emoticon button and then shows the emoticon panel, hides it, or brings back the
 * keyboard, depending on the new state.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.jalviria.R

class EmoticonButtonClickListener(private val fragment: GroupChatFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Flips the emoticon button's selection. The photo button is cleared, so the two are not
        // left selected together by this handler.
        fragment.requireView().findViewById<ImageButton>(R.id.btnEmoticons).isSelected =
            !fragment.requireView().findViewById<ImageButton>(R.id.btnEmoticons).isSelected
        fragment.requireView().findViewById<ImageButton>(R.id.btnChatPostPhoto).isSelected =
            false

        // Reads the state just set: selected means the emoticon button was just turned on.
        if (fragment.requireView().findViewById<ImageButton>(R.id.btnEmoticons).isSelected) {

            /** this means that the emoticon button is selected*/
            if (fragment.requireView().findViewById<FrameLayout>(R.id.keyboardReplacement).layoutParams.height == 0) {
                /** this means we need to show it */
                fragment.showEmoticonPanel()
            } else {
                fragment.hideEmoticonPanel()
            }
        } else {
            // Turning the emoticon button off returns input to the soft keyboard.
            fragment.showKeyboard()
        }
    }
}
