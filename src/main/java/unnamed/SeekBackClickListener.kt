/*
 * On click, seeks the controls' player 2000 back from its current position; it does nothing while
 * no player is attached.
 */
package unnamed

import android.view.View
import com.jalviria.widgets.HelloPlayerControls

internal class SeekBackClickListener(private val controls: HelloPlayerControls) : View.OnClickListener {
    override fun onClick(v: View) {
        if (controls.player != null)
            controls.player!!.seekTo(controls.player!!.currentPosition - 2000)
    }
}
