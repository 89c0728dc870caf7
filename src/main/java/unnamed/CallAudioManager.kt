package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager

/**
 * Tells the call screen where call audio goes. Route 1 is a plugged-in headset, which takes the
 * audio away from the speaker; route 0 is the phone itself.
 */
class CallAudioManager private constructor(private val context: Context) {

    interface Listener {
        fun onAudioRouteChanged(route: Int)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var listener: Listener? = null

    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener?.onAudioRouteChanged(if (intent.getIntExtra("state", 0) == 1) 1 else 0)
        }
    }

    val isSpeakerOn: Boolean
        get() = audioManager.isSpeakerphoneOn

    /** Route changes are watched only while a listener is set. */
    fun setListener(listener: Listener?) {
        if (this.listener == null && listener != null) {
            context.registerReceiver(headsetReceiver, IntentFilter(AudioManager.ACTION_HEADSET_PLUG))
        } else if (this.listener != null && listener == null) {
            context.unregisterReceiver(headsetReceiver)
        }
        this.listener = listener
    }

    companion object {
        private var instance: CallAudioManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CallAudioManager {
            return instance ?: CallAudioManager(context.applicationContext).also { instance = it }
        }
    }
}
