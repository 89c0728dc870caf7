/*
 * Key listener that forwards a delete press to the remote device as a queued BLE message when the
 * input field is empty.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

/**
 * Catch key when there is nothing to delete
 */
class RemoteKeyListener2(private val activity: RemoteActivity, private val input: CursorAwareEditText) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
            //catch delete key code
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (input.text.toString() == "") {
                    activity.enqueueMessage(BleMessage(BleCommand.BTN, KeyEvent.KEYCODE_DEL.toString()))
                }
            }
        }
        // It never consumes the key, so the field's own handling still runs.
        return false
    }
}
