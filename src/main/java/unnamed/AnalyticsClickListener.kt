/*
 * When the dialog button is pressed, queues a BTN message with payload "26" on the owner's
 * activity; the button index is ignored.
 */
package unnamed

import android.content.DialogInterface

internal class AnalyticsClickListener(
    private val owner: RemoteKeyListener
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.activity.enqueueMessage(BleMessage(BleCommand.BTN, "26"))
    }
}
