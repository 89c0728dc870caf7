package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import org.webrtc.PeerConnection;

/**
 * Holds the ICE servers (STUN/TURN) the peer connections are built with. They are fetched from the
 * REST API ("ice-servers") before a conference is started or joined; the callback says whether a
 * configuration is ready.
 */
public final class RtcConfigFactory {

    public interface Callback {
        void onResult(boolean created);
    }

    private static List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    private RtcConfigFactory() {
    }

    public static synchronized List<PeerConnection.IceServer> create() {
        return new ArrayList<>(iceServers);
    }

    /** Keeps the servers whose urls WebRTC accepts (stun:, turn:, turns:). */
    public static synchronized void prepareList(List<CredentialEntry> entries) {
        List<PeerConnection.IceServer> servers = new ArrayList<>();
        for (CredentialEntry entry : entries) {
            List<String> urls = new ArrayList<>();
            for (String url : entry.getUrls()) {
                if (url.startsWith("stun:") || url.startsWith("turn:") || url.startsWith("turns:")) {
                    urls.add(url);
                }
            }
            if (!urls.isEmpty()) {
                servers.add(PeerConnection.IceServer.builder(urls)
                        .setUsername(entry.getUsername())
                        .setPassword(entry.getPassword())
                        .createIceServer());
            }
        }
        iceServers = servers;
    }

    public static void fetchIceServers(Callback callback) {
        MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(token -> ServiceFactory.getV21Service().getIceServers())
                .firstOrError()
                .subscribe(response -> {
                    if (response.getHasSucceed()) {
                        prepareList(response.getResult().getIceServers());
                        callback.onResult(true);
                    } else {
                        callback.onResult(false);
                    }
                }, error -> callback.onResult(false));
    }

    public static void createRtcConfig(Callback callback) {
        fetchIceServers(callback);
    }
}
