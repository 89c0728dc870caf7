/*
 * Turns remote-control key presses from the activity into queued BleMessage button commands. Every
 * press first makes the device vibrate. Each key then enqueues one BTN message carrying a fixed
 * code string. POWER is the exception: it opens a cancelable confirmation dialog and enqueues its
 * message only when the user taps Yes.
 */
package unnamed

import android.app.AlertDialog
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class RemoteKeyListener(
    val activity: RemoteActivity
): UpdateListener {
    override fun onUpdate(id: RemoteKey) {
        // The vibration comes before the when, so it fires for every key, including POWER before
        // the dialog is even answered.
        activity.vibe.vibrate(20)

        when(id) {
            // Android key codes
            RemoteKey.PLAY_PAUSE-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "85"))
            RemoteKey.ARROW_DOWN-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "20"))
            RemoteKey.ARROW_RIGHT-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "22"))
            RemoteKey.ARROW_LEFT-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "21"))
            RemoteKey.ARROW_UP-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "19"))
            RemoteKey.OK-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "66"))
            RemoteKey.BACK-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "111"))
            RemoteKey.HOME-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "3"))
            RemoteKey.ANSWER-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "142"))
            RemoteKey.DECLINE-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "141"))
            RemoteKey.MIC-> activity.enqueueMessage(BleMessage(BleCommand.BTN, "132"))
            RemoteKey.POWER-> {
                val alertDialogBuilder = AlertDialog.Builder(activity)
                // Tapping No, or cancelling the dialog, queues nothing.
                alertDialogBuilder
                    .setMessage("Are you sure you want to reboot your HELLO device?")
                    .setCancelable(true)
                    .setPositiveButton("Yes") { _, _ ->
                        activity.enqueueMessage(BleMessage(BleCommand.BTN, "116"))
                    }
                    .setNegativeButton("No", NoOpDialogClickListener)
                val alert = alertDialogBuilder.create()
                alert.show()
            }
        }
    }
}
