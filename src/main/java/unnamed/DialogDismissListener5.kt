package unnamed

import android.content.DialogInterface
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

/**
 * When the remote's keyboard dialog closes, its text field and the text already sent start over.
 */
class DialogDismissListener5(private val activity: RemoteActivity, private val editText: CursorAwareEditText) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.pendingText = ""
        editText.dontMoveCursor = true
        editText.setText("")
        editText.cursorPosition = 0
    }
}
