/*
 * Toggles the emoji button in the chat input and switches between the emoticon panel and the soft
 * keyboard.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.jalviria.R

internal class EmoticonToggleListener(
    private val host: ChatWindowFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val imageButton: ImageButton = host.requireView()
            .findViewById<ImageButton>(R.id.btnEmoticons)
        // Flips the emoji button and always deselects the photo button, so the photo button is
        // never left selected after this click.
        imageButton.setSelected(!host.requireView().findViewById<ImageButton>(R.id.btnEmoticons).isSelected())
        host.requireView().findViewById<ImageButton>(R.id.btnChatPostPhoto)
            .setSelected(false)
        if (host.requireView().findViewById<ImageButton>(R.id.btnEmoticons).isSelected()) {
            val keyboardPlaceHolder: FrameLayout = host.requireView()
                .findViewById<FrameLayout>(R.id.keyboardReplacement)
            // A zero-height placeholder means no panel is showing, so the panel is opened; any
            // other height closes it.
            if (keyboardPlaceHolder.getLayoutParams().height == 0) {
                host.showEmoticonPanel()
            } else {
                host.hideEmoticonPanel()
            }
        } else {
            // Deselecting the emoji button brings the keyboard back instead.
            host.showKeyboard()
        }
        // The event is logged on every click, whichever branch ran.
        host.getAnalytics().trackEvent("individualconversation_sendemoji")
    }
}
