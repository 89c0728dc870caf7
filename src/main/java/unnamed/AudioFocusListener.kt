/*
 * Reacts only when AudioManager reports audio focus regained: it logs the gain and toggles
 * playback on the player controls; every other focus change is ignored.
 */
package unnamed

import android.media.AudioManager
import android.util.Log
import com.jalviria.widgets.HelloPlayerControls

class AudioFocusListener(private val controls: HelloPlayerControls) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            Log.i("GAINED", "AUDIOFOCUS_GAIN")
            controls.togglePlayback()
        }
    }
}
