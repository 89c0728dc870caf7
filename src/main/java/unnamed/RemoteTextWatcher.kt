package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class RemoteTextWatcher(
        private val activity: RemoteActivity,
        private val cursor: CursorAwareEditText
): TextWatcher {

    override fun afterTextChanged(s: Editable) { }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val textString = s.toString()

        // Positive when text was added, negative when removed; an in-place replacement of equal
        // length gives zero.
        val sizeDif = count-before

        // If we are adding new text
        if (activity.pendingText.length < textString.length) {
            // Get the added segment
            val newSegment = textString.substring(cursor.cursorPosition, cursor.cursorPosition + sizeDif)

            // Long segments are sent in chunks of 19 characters
            if (newSegment.length >= 19) {
                // Splits into pieces of at most 19 characters, so 45 characters go out as 19, 19
                // and 7.
                newSegment.chunked(19).forEach {
                    activity.enqueueMessage(BleMessage(BleCommand.KB, it))
                }
            } else {
                // Segments shorter than 19 characters go out as one message.
                activity.enqueueMessage(BleMessage(BleCommand.KB, newSegment))
            }

            // Update cursor position
            cursor.cursorPosition = if(start != 0) {
                // Advances past the inserted segment, so the next insertion is read from just
                // after it.
                cursor.cursorPosition + sizeDif
            } else {
                // An edit starting at offset zero leaves the cursor after the count characters
                // just inserted.
                count
            }
        } else if (activity.pendingText.length > textString.length) {
            // If we are removing text

            val difInCount = activity.pendingText.length - textString.length

            // Always true inside this branch, since the shrink is at least one character.
            if (difInCount >= 1) {
                // Send one backspace to the other side for each removed character
                repeat(difInCount) {
                    // One BTN message per removed character, each carrying the same code, so
                    // deleting 3 characters sends 3 messages.
                    activity.enqueueMessage(BleMessage(BleCommand.BTN, "67"))
                }
            }

            // Update cursor position
            cursor.cursorPosition = start
        }

        // Updated pending string text
        activity.pendingText = textString
    }
}
