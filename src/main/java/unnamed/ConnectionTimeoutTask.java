package unnamed;

import android.view.View;

import com.jalviria.ui.LiveBroadcastActivity;

import org.webrtc.PeerConnection;

/**
 * Runs a while after the broadcast's session or stream arrived: the waiting spinner goes, and a
 * live connection that has failed by then shows the error panel.
 */
public class ConnectionTimeoutTask implements Runnable {
    public final LiveBroadcastActivity activity;
    public final String sessionId;
    public final int timeoutMillis;

    public ConnectionTimeoutTask(LiveBroadcastActivity activity, String sessionId, int timeoutMillis) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        activity.progressBar.setVisibility(View.GONE);
        if (PeerConnection.IceConnectionState.FAILED.name().equalsIgnoreCase(activity.iceState)) {
            activity.rlErrorTicking.setVisibility(View.VISIBLE);
            activity.tvErrorTicking.setVisibility(View.VISIBLE);
        }
    }
}
