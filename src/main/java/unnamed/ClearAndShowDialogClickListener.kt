package unnamed

import android.app.Dialog
import android.view.View

/**
 * The remote's keyboard button: empties the text field and opens the keyboard dialog.
 */
class ClearAndShowDialogClickListener(private val editText: CursorAwareEditText, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        editText.dontMoveCursor = true
        editText.setText("")
        editText.cursorPosition = 0
        dialog.show()
    }
}
