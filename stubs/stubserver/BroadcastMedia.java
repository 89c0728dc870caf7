// Stand-in for the live-broadcast media server (mediaServerEndpoint, the socket.io namespace
// "/media/" on this server), which WebRtcClient talks to. A presenter sends {"id":"presenter",
// "sdpOffer", title, idUser, idTypeOfVisibility, dateFrom, ...}: the server answers the offer with a
// peer connection of its own (the WebRTC stand-in, so no media flows), keeps the broadcast in
// LiveBroadcasts (told to its audience like a HELLO's) and answers "presenterResponse" and
// "broadcastId" {value: presenterId, session}. A viewer sends {"id":"viewer", "sdpOffer",
// presenterId}: the server answers with a connection that sends it the presenter's tracks
// ("viewerResponse"; "rejected" when no such presenter is live), and every side of the broadcast
// hears "viewersCount". ICE candidates go both ways ("onIceCandidate" in, "iceCandidate" out).
// "stopSession" (presenter) ends the broadcast: its viewers hear "stopCommunication"; "stop" or a
// disconnect lets a viewer go. "removeFilesFromServer" {file} deletes a recording (BroadcastRepository's
// FileRemovalCallback).
package stubserver;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

final class BroadcastMedia {

    /** One socket of the media namespace: a presenter or a viewer, with the server's side of its connection. */
    private final class Session implements PeerConnection.Observer {
        final SocketIOClient client;
        final String id = UUID.randomUUID().toString();
        PeerConnection connection;
        MediaStream received;
        Session presenter;
        LiveBroadcasts.Broadcast broadcast;
        final List<Session> viewers = new ArrayList<>();

        Session(SocketIOClient client) {
            this.client = client;
        }

        void send(Map<String, Object> message) {
            client.sendEvent("message", message);
        }

        /** Answers the client's offer; then tells it the answer under the response id. */
        void answer(String offer, String responseId, Runnable answered) {
            connection = factory().createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), this);
            if (presenter != null && presenter.received != null) {
                connection.addStream(presenter.received);
            }
            connection.setRemoteDescription(new SdpStep(() -> connection.createAnswer(new SdpStep(sdp -> connection.setLocalDescription(new SdpStep(() -> {
                Map<String, Object> response = message(responseId);
                response.put("response", "accepted");
                response.put("sdpAnswer", sdp.description);
                send(response);
                answered.run();
            }), sdp)), new MediaConstraints())), new SessionDescription(SessionDescription.Type.OFFER, offer));
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("candidate", candidate.sdp);
            json.put("sdpMid", candidate.sdpMid);
            json.put("sdpMLineIndex", candidate.sdpMLineIndex);
            Map<String, Object> message = message("iceCandidate");
            message.put("candidate", json);
            send(message);
        }

        @Override
        public void onAddStream(MediaStream stream) {
            received = stream;
        }

        @Override public void onSignalingChange(PeerConnection.SignalingState state) {}
        @Override public void onIceConnectionChange(PeerConnection.IceConnectionState state) {}
        @Override public void onIceConnectionReceivingChange(boolean receiving) {}
        @Override public void onIceGatheringChange(PeerConnection.IceGatheringState state) {}
        @Override public void onIceCandidatesRemoved(IceCandidate[] candidates) {}
        @Override public void onRemoveStream(MediaStream stream) {}
        @Override public void onDataChannel(DataChannel channel) {}
        @Override public void onRenegotiationNeeded() {}
    }

    private final LiveBroadcasts broadcasts;
    private final Map<java.util.UUID, Session> sessions = new LinkedHashMap<>();
    private PeerConnectionFactory factory;

    BroadcastMedia(SocketIOServer server, LiveBroadcasts broadcasts) {
        this.broadcasts = broadcasts;
        SocketIONamespace media = server.addNamespace("/" + ReplacementServer.MEDIA_PATH);
        media.addConnectListener(client -> session(client));
        media.addEventListener("message", Object.class, (client, data, ack) -> onMessage(session(client), SignallingRelay.map(data)));
        media.addEventListener("stopSession", Object.class, (client, data, ack) -> stopBroadcast(session(client)));
        media.addEventListener("stop", Object.class, (client, data, ack) -> leave(session(client)));
        media.addEventListener("removeFilesFromServer", Object.class, (client, data, ack) ->
                broadcasts.removeRecording(String.valueOf(SignallingRelay.map(data).get("file"))));
        media.addDisconnectListener(client -> {
            Session session = session(client);
            if (session.broadcast != null) {
                stopBroadcast(session);
            } else {
                leave(session);
            }
            synchronized (this) {
                sessions.remove(client.getSessionId());
            }
        });
    }

    private synchronized PeerConnectionFactory factory() {
        if (factory == null) {
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(null).createInitializationOptions());
            factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        }
        return factory;
    }

    private synchronized Session session(SocketIOClient client) {
        return sessions.computeIfAbsent(client.getSessionId(), id -> new Session(client));
    }

    private static Map<String, Object> message(String id) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", id);
        return message;
    }

    private void onMessage(Session session, Map<String, Object> data) {
        String id = String.valueOf(data.get("id"));
        if ("presenter".equals(id)) {
            session.answer(String.valueOf(data.get("sdpOffer")), "presenterResponse", () -> {
                session.broadcast = broadcasts.startFromPhone(SignallingRelay.number(data.get("idUser")),
                        String.valueOf(data.getOrDefault("title", "")), SignallingRelay.number(data.get("idTypeOfVisibility")),
                        String.valueOf(data.getOrDefault("dateFrom", "")), session.id);
                session.broadcast.location = String.valueOf(data.getOrDefault("locationDescription", ""));
                Map<String, Object> started = message("broadcastId");
                started.put("value", session.id);
                started.put("session", session.id);
                session.send(started);
            });
        } else if ("viewer".equals(id)) {
            Session presenter = presenter(String.valueOf(data.get("presenterId")));
            if (presenter == null) {
                Map<String, Object> rejected = message("viewerResponse");
                rejected.put("response", "rejected");
                rejected.put("message", "The broadcast is not live");
                session.send(rejected);
                return;
            }
            session.presenter = presenter;
            session.answer(String.valueOf(data.get("sdpOffer")), "viewerResponse", () -> {
                synchronized (this) {
                    presenter.viewers.add(session);
                }
                tellViewersCount(presenter);
            });
        } else if ("onIceCandidate".equals(id) && session.connection != null) {
            Map<String, Object> candidate = SignallingRelay.map(data.get("candidate"));
            session.connection.addIceCandidate(new IceCandidate(String.valueOf(candidate.get("sdpMid")),
                    SignallingRelay.number(candidate.get("sdpMLineIndex")), String.valueOf(candidate.get("candidate"))));
        }
    }

    private synchronized Session presenter(String presenterId) {
        for (Session session : sessions.values()) {
            if (session.id.equals(presenterId) && session.broadcast != null && session.broadcast.live) {
                return session;
            }
        }
        return null;
    }

    private void tellViewersCount(Session presenter) {
        List<Session> audience;
        synchronized (this) {
            audience = new ArrayList<>(presenter.viewers);
        }
        Map<String, Object> count = message("viewersCount");
        count.put("count", String.valueOf(audience.size()));
        audience.add(presenter);
        for (Session each : audience) {
            each.send(count);
        }
    }

    private void stopBroadcast(Session presenter) {
        List<Session> viewers;
        synchronized (this) {
            if (presenter.broadcast == null || !presenter.broadcast.live) {
                return;
            }
            viewers = new ArrayList<>(presenter.viewers);
            presenter.viewers.clear();
        }
        broadcasts.end(presenter.broadcast);
        for (Session viewer : viewers) {
            viewer.client.sendEvent("stopCommunication", new LinkedHashMap<String, Object>());
        }
        if (presenter.connection != null) {
            presenter.connection.close();
        }
    }

    private void leave(Session viewer) {
        Session presenter = viewer.presenter;
        if (presenter == null) {
            return;
        }
        synchronized (this) {
            presenter.viewers.remove(viewer);
            viewer.presenter = null;
        }
        if (viewer.connection != null) {
            viewer.connection.close();
        }
        tellViewersCount(presenter);
    }
}
