/*
 * Tick consumer that copies the player's current and buffered positions into the controls' time
 * label and time bar. The tick value itself is ignored.
 */
package unnamed

import android.widget.TextView
import io.reactivex.functions.Consumer
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.jalviria.widgets.HelloPlayerControls

class PlayerTimeUpdater(@JvmField val controls: HelloPlayerControls) : Consumer<Long> {

    override fun accept(it: Long?) {

        // The player is asserted non-null, so a tick after it is cleared throws.
        controls.findViewById<TextView>(ViewIds2.currentTime).text = controls.formatTime(controls.player!!.currentPosition)
        controls.findViewById<DefaultTimeBar>(ViewIds2.defaultTimeBar).setBufferedPosition(controls.player!!.bufferedPosition)
        controls.findViewById<DefaultTimeBar>(ViewIds2.defaultTimeBar).setPosition(controls.player!!.currentPosition)
    }
}
