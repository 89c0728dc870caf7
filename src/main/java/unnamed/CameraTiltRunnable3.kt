/*
 * Repeats a tilt command while a button is held: each run sends the activity's current button code
 * over BLE, nudges the camera image to match, and reposts itself every 150 ms.
 */
package unnamed

import android.widget.ImageView
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

internal class CameraTiltRunnable3(private val activity: CameraTiltActivity) : Runnable {

    override fun run() {
        activity.sendCommand(BleMessage(BleCommand.CAM, activity.buttonPressed))
        // Codes "19" and "20" tilt about X, and "21" and "22" about Y, each step moving 3 px and
        // turning 2 degrees; a step starts only inside ±30 degrees, so rotationX 28 takes one more
        // step to 30 and then stops. Any other code is sent without animating.
        when (activity.buttonPressed) {
            "19" -> if (activity.findViewById<ImageView>(ViewIds2.cameraImage).rotationX < 30) {
                activity.findViewById<ImageView>(ViewIds2.cameraImage).animate()
                    .translationYBy(-3f)
                    .rotationXBy(2f)
                    .setDuration(50)
            }
            "20" -> if (activity.findViewById<ImageView>(ViewIds2.cameraImage).rotationX > -30) {
                activity.findViewById<ImageView>(ViewIds2.cameraImage).animate()
                .translationYBy(3f)
                .rotationXBy(-2f)
                .setDuration(50)
            }
            "21" -> if (activity.findViewById<ImageView>(ViewIds2.cameraImage).rotationY > -30) {
                activity.findViewById<ImageView>(ViewIds2.cameraImage).animate()
                .translationXBy(-3f)
                .rotationYBy(-2f)
                .setDuration(50)
            }
            "22" -> if (activity.findViewById<ImageView>(ViewIds2.cameraImage).rotationY < 30) {
                activity.findViewById<ImageView>(ViewIds2.cameraImage).animate()
                .translationXBy(3f)
                .rotationYBy(2f)
                .setDuration(50)
            }
        }
        // Reposts unconditionally, so the loop runs until the runnable is removed from the
        // handler; a null handler throws here.
        activity.handler!!.postDelayed(this, 150)
    }
}
