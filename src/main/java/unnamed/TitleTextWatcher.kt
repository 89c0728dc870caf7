/*
 * Sets EditGroupActivity's admin flag from the title's length after each edit, then asks the
 * activity to rebuild its options menu.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.jalviria.ui.conversation.EditGroupActivity

class TitleTextWatcher(val activity: EditGroupActivity) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        // admin is true only for 1 to 30 characters, so an empty title or one of 31 characters
        // gives false.
        if (editable != null) {
            activity.admin = (editable.toString().length > 0
                    && editable.toString().length <= 30)
            activity.invalidateOptionsMenu()
        }
    }
}
