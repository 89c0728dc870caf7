/*
 * On any button of the dialog, queues a BTN BLE message with a fixed payload; the button index is
 * ignored.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class RemoteDialogClickListener(private val activity: RemoteActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.enqueueMessage(BleMessage(BleCommand.BTN, "66"))
    }
}
