/*
 * On each click, asks the player controls to take audio focus and start playback; the clicked view
 * is ignored.
 */
package unnamed

import android.view.View

import com.jalviria.widgets.HelloPlayerControls

class PlayerControlsClickListener(private val controls: HelloPlayerControls):
            View.OnClickListener {
            override fun onClick(v: View?) {
                controls.requestAudioFocusAndPlay()
            }

        }
