/*
 * Edit field that forwards cursor moves to its host RemoteActivity: each selection change enqueues
 * one BleMessage BTN per character moved, left or right, then stores the new position.
 */
package unnamed

import android.content.Context
import android.widget.EditText
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class CursorAwareEditText(context: Context) : EditText(context) {

    var cursorPosition: Int = 0;
    /**
     * When true, the next selection change sends nothing and keeps cursorPosition; the flag then
     * resets.
     */
    var dontMoveCursor: Boolean = false;

    init {
        setInputType(524289);
    }

    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {

        if (!dontMoveCursor) {
            // Example: from cursorPosition 5, selEnd 2 sends three left-move messages and selEnd 7
            // sends two right-move ones; selStart is ignored.
            if (selEnd < cursorPosition) {
                for (i in selEnd until cursorPosition) {
                    (context as RemoteActivity).enqueueMessage(
                        BleMessage(BleCommand.BTN, "21")
                    )
                    Logger2.log("SELECTION", "move left");
                }
            } else {
                for (i in cursorPosition until selEnd) {
                    (context as RemoteActivity).enqueueMessage(
                        BleMessage(BleCommand.BTN, "22")
                    );
                    Logger2.log("SELECTION", "move right");
                }
            }
            cursorPosition = selEnd;
        }

        dontMoveCursor = false;
    }

}
