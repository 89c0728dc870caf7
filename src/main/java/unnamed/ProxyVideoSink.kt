/*
 * WebRTC video sink forwarding each frame to a swappable target, dropping and logging frames while
 * none is set.
 */
package unnamed

import org.webrtc.Logging
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

class ProxyVideoSink : VideoSink {
    @Volatile
    private var target: VideoSink? = null

    override fun onFrame(frame: VideoFrame?) {
        // One read of the volatile field keeps the null check and the call on the same target if
        // setTarget runs concurrently.
        val target = this.target
        if (target == null) {
            Logging.d("ProxyVideoSink", "Dropping frame in proxy because target is null.")
            return
        }

        target.onFrame(frame)
    }

    fun setTarget(target: VideoSink?) {
        this.target = target
    }
}
