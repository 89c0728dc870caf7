/*
 * Fires on every progress change, whether from the user or set in code, because fromUser is not
 * checked. The progress is sent as its decimal string, so 42 goes out as "42".
 */
package unnamed

import android.widget.SeekBar
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

/**
 * Sends a zoom command with the SeekBar's progress whenever it changes.
 */
class ZoomSeekBarListener(private val activity: CameraTiltActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        val message = BleMessage(BleCommand.ZOOM, progress.toString())
        activity.sendCommand(message)
        Logger2.verbose("ZOOMING", progress.toString() + "\n" + BleCommand.ZOOM.code)
    }

    /**
     * Touch start and stop need no handling, since only progress changes send commands.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
