package unnamed

import android.widget.TextView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.jalviria.widgets.HelloPlayerControls

class PlayerTimeUpdater(@JvmField val controls: HelloPlayerControls) : qXb<Long> {

    /**
     * The tick value is ignored; the player state is read each time.
     */
    override fun accept(it: Long?) {

        // Throws when the controls have no player.
        controls.findViewById<TextView>(ViewIds2.currentTime).text = HelloPlayerControls.formatTimeOf(controls, HelloPlayerControls.getPlayer(controls)!!.currentPosition)
        controls.findViewById<DefaultTimeBar>(ViewIds2.defaultTimeBar).setBufferedPosition(HelloPlayerControls.getPlayer(controls)!!.j())
        controls.findViewById<DefaultTimeBar>(ViewIds2.defaultTimeBar).setPosition(HelloPlayerControls.getPlayer(controls)!!.currentPosition)
    }
}
