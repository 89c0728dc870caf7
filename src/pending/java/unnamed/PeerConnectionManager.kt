package unnamed

import android.util.Log
import androidx.collection.ArrayMap
import io.reactivex.disposables.Disposable
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.VideoTrack

/**
 * Keeps two maps of peer connections per participant: primary ones and extra ones, created on
 * demand and disposed here.
 */
class PeerConnectionManager(
    private val factory: PeerConnectionFactory,
    private val localMediaStreamWrapper: LocalMediaStreamWrapper,
    private val callModelInteractor: CallManager
) {

    private var mediaDisposable: Disposable? = null
    private val connections: ArrayMap<String, PeerConnectionData> = ArrayMap()
    /**
     * Extra connections are stored apart so they can be closed without touching the primary ones.
     */
    private val extraConnections: ArrayMap<String, PeerConnectionData> = ArrayMap(5)
    private val pendingObjects: ArrayList<Any> = ArrayList()

    /**
     * Equality covers both the connection and the renegotiation flag, so flipping the flag changes
     * the hash; avoid using it as a key while mutable.
     */
    class PeerConnectionData(val peerConnection: PeerConnection, var canRenegotiate: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PeerConnectionData) return false

            if (peerConnection != other.peerConnection) return false
            if (canRenegotiate != other.canRenegotiate) return false

            return true
        }

        override fun hashCode(): Int {
            var result = peerConnection.hashCode()
            result = 31 * result + (if (canRenegotiate) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "PeerConnectionData(peerConnection=$peerConnection, canRenegotiate=$canRenegotiate)"
        }
    }

    /**
     * Gets existing peer connection or creates new
     * @param participantId peer user id
     * @param firstPeer when true the extra connection is used
     * @return peer connection data
     */
    fun getOrCreatePeer(participantId: String, firstPeer: Boolean): PeerConnectionData {
        // Note the flag is inverted: firstPeer true selects the extra map, not the primary one.
        return if (!firstPeer) {
            getOrCreateConnection(participantId, false)
        } else {
            getOrCreateExtraConnection(participantId)
        }
    }

    /**
     * Gets existing peer connection
     * @param participantId peer user id
     * @param firstPeer when true the extra connection is looked up
     * @return peer connection data if exist
     */
    fun getExistingConnection(participantId: String, firstPeer: Boolean): PeerConnectionData? {
        return if (!firstPeer) {
            connections[participantId]
        } else {
            extraConnections[participantId]
        }
    }

    /**
     * Gets existing peer connection or creates new
     * @param userId peer user id
     * @param firstPeer passed on to the new connection's observer
     */
    fun getOrCreateConnection(userId: String, firstPeer: Boolean): PeerConnectionData {
        Logger.log("WebRtc_calls", "Requested a peer connection for user $userId")
        var connectionData = connections[userId]

        if (connectionData == null) {
            Logger.log("WebRtc_calls", "Peer connection for user $userId doesn't exist. Creating one...")
            val peerConnection = newPeerConnection(userId, false, firstPeer)
            // New connections always start with canRenegotiate false.
            connectionData = PeerConnectionData(peerConnection, false)
            connections.put(userId, connectionData)
        }

        return connectionData
    }

    /**
     * Gets existing extra peer connection or creates new
     * @param userId peer user id
     */
    fun getOrCreateExtraConnection(userId: String): PeerConnectionData {
        var connectionData = extraConnections[userId]
        if (connectionData == null) {
            Logger.log("WebRtc_calls", "Peer connection for user $userId doesn't exist. Creating one...")
            val peerConnection = newPeerConnection(userId, true, false)
            connectionData = PeerConnectionData(peerConnection, false)
            extraConnections.put(userId, connectionData)
        }
        return connectionData
    }

    /**
     * Gets existing peer connection or creates new with the firstPeer flag set
     * @param participantId peer user id
     */
    fun getOrCreateExtraPeer(participantId: String): PeerConnectionData {
        // Unlike the name suggests, this goes to the primary map, only setting firstPeer on the
        // observer.
        return getOrCreateConnection(participantId, true)
    }


    /**
     * Check if connection already exist for user
     * @param id peer user id
     */
    fun hasConnection(id: String): Boolean {
        // Same result as connections.containsKey(id).
        val size = connections.size
        for (i in 0 until size) {
            if (connections.keyAt(i) == id) {
                return true
            }
        }
        return false
    }

    /**
     * Creates new peer connection
     * @param userId peer user id
     * @param extra is extra or primary stream
     * @param firstPeer passed on to the connection observer
     * @return new peer connection
     */
    private fun newPeerConnection(userId: String, extra: Boolean, firstPeer: Boolean): PeerConnection {
        // Each connection gets a fresh configuration; unified plan is set so tracks are handled
        // per transceiver.
        val cfg = PeerConnection.RTCConfiguration(RtcConfigFactory.create())
        cfg.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
        // Throws if the factory returns no connection.
        return factory.createPeerConnection(cfg, PeerConnectionObserver(userId, extra, firstPeer))!!
    }

    /**
     * Dispose all available peer connections
     */
    fun disposeConnections() {
        val size = connections.size
        if (size != 0) {
            // Always takes index 0 because each removeAt shifts the rest down; size was read up
            // front so the loop runs once per entry.
            for (i in 0 until size) {
                Logger.log("WebRtc_calls", "Disposing peer connections for user ${connections.keyAt(0)}")
                val peerConnectionData = connections.valueAt(0)
                connections.removeAt(0)
                peerConnectionData.peerConnection.dispose()
            }

            // Media cleanup only happens here when there was at least one connection; release
            // covers the empty case.
            if (mediaDisposable != null) {
                mediaDisposable!!.dispose()
                mediaDisposable = null
                clearPendingObjects(pendingObjects)
            }
        }
        // Logs the count from before disposal.
        Logger.log("WebRtc_calls", "Disposing peer connections. Current peer connection number is $size")
    }

    /**
     * Dispose all available extra peer connections
     */
    fun disposeExtraConnections() {
        val size = extraConnections.size
        Log.d("WebRtc_calls", "Disposing extra peer connections. Current peer connection number is $size")
        if (size != 0) {
            for (i in 0 until size) {
                Log.d("WebRtc_calls", "Disposing extra peer connection for user ${extraConnections.keyAt(0)}")
                val peerConnectionData = extraConnections.valueAt(0)
                extraConnections.removeAt(0)
                peerConnectionData.peerConnection.dispose()
            }
        }
    }

    /**
     * Dispose all peer connections and the media subscription
     */
    @Synchronized
    fun release() {
        // Primary connections go first, which may already clear the media subscription; the check
        // below then skips it.
        disposeConnections()
        disposeExtraConnections()
        if (mediaDisposable != null) {
            mediaDisposable!!.dispose()
            mediaDisposable = null
            clearPendingObjects(pendingObjects)
        }
    }

    /**
     * Close user with specific id extra connection
     */
    fun closeExtraConnection(participantId: String) {
        val peerConnectionData = extraConnections[participantId]
        if (peerConnectionData != null) {
            // Extra connections are closed before disposal, while primary ones in closeConnection
            // are only disposed.
            peerConnectionData.peerConnection.close()
            peerConnectionData.peerConnection.dispose()
            extraConnections.remove(participantId)
        }
    }

    /**
     * Dispose the connection of the user with the given id
     */
    fun closeConnection(participantId: String) {
        val peerConnectionData = connections[participantId]
        if (peerConnectionData != null) {
            peerConnectionData.peerConnection.dispose()
            connections.remove(participantId)
        }
    }

    /**
     * Adds a VideoTrack to all established peer connections
     * @param videoTrack Video Track to be added
     */
    fun addVideoTrackToConnections(videoTrack: VideoTrack) {
        if (connections.isEmpty()) {
            return
        }
        val s = connections.size
        for (i in 0 until s) {
            val peerConnection = connections.valueAt(i).peerConnection
            var shouldAdd = true
            // Skips connections that already send a track with the same id, so repeated calls do
            // not add duplicates.
            for (sender in peerConnection.senders) {
                val id = sender.track()?.id()
                if (id == videoTrack.id()) {
                    shouldAdd = false
                    break
                }
            }
            if (shouldAdd) {
                peerConnection.addTrack(videoTrack)
            }
        }
    }

    fun removePeer(participantId: String) {
        // Drops both the primary and the extra connection of the participant; either may be
        // absent.
        closeConnection(participantId)
        closeExtraConnection(participantId)
    }

    fun clearPendingObjects(list: ArrayList<Any>) {}

}
