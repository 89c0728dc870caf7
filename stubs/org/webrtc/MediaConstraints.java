// Stand-in for WebRTC's org.webrtc.MediaConstraints: key/value constraints passed to createOffer,
// createAnswer, createPeerConnection and createAudioSource. The stand-in PeerConnection reads
// "OfferToReceiveAudio", "OfferToReceiveVideo" and "IceRestart" ("true") from either list.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {

    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** True when the key is set to "true" (any case) in the mandatory or the optional list. */
    static boolean isTrue(MediaConstraints constraints, String key) {
        if (constraints == null) {
            return false;
        }
        for (List<KeyValuePair> list : List.of(constraints.mandatory, constraints.optional)) {
            for (KeyValuePair pair : list) {
                if (key.equals(pair.getKey()) && "true".equalsIgnoreCase(pair.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }
}
