/*
 * Click listener that moves the controls' player 2000 ahead of its current position.
 */
package unnamed

import android.view.View
import com.jalviria.widgets.HelloPlayerControls

class FastForwardClickListener(private val controls: HelloPlayerControls) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If player is null, the safe call skips both the seek and its argument, so the !! is
        // never evaluated.
        controls.player?.seekTo(controls.player!!.currentPosition + 2000)
    }

}
