// Stand-in for a HELLO device (a device, not rebuilt): it is set up from the registration QR code
// that the app shows (the JSON that RegisterTVDeviceFragment builds: name, owner id, Wi-Fi, time),
// links itself to the replacement server with the correlation id that the app derives from the
// same code, and keeps what the app asks of it through the server (mode, name, Wi-Fi, commands).
// On the network it announces its remote-control service (DNS-SD) and takes the remote's messages
// as datagrams, or over Bluetooth LE as writes to its remote characteristic: a connect naming it,
// then camera moves and zoom, which turn its camera. Called, it rings until pickUp (a camera feed it
// takes at once), then joins the
// call; each offer made to it in the call is answered by a peer connection of its own (the WebRTC
// stand-in) that sends its camera's and microphone's tracks, and ICE candidates go both ways.
package hellodevice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import android.net.nsd.NsdServiceInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;

import stubserver.HelloDevices;
import stubserver.ReplacementServer;
import stubserver.SdpStep;

public class HelloStandIn implements HelloDevices.Device {

    private final ReplacementServer server;
    /** Hardware version: 2 offers four modes, 1 two. */
    private final int versionId;
    public volatile int id = -1;
    public volatile String name;
    /** HelloMode code; 1 (HELLO Home) after start. */
    public volatile int mode = 1;
    public volatile String ssid;
    /** Commands and keys the HELLO received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    /** The remote's datagram socket, open once the HELLO announces its remote service. */
    private DatagramSocket remote;
    /** A remote on the network has connected to this HELLO (its connect message named it). */
    public volatile boolean remoteConnected;
    /** The camera's pan (left -, right +), tilt (down -, up +), in steps, and zoom level. */
    public volatile int pan, tilt, zoom;

    /** Its side of a call: a peer connection for each participant that made it an offer, by their participant id. */
    public final Map<String, PeerConnection> peers = new ConcurrentHashMap<>();
    private PeerConnectionFactory factory;
    /** The call ringing on it (the CallModel it is called with), until it picks up. */
    public volatile Map<String, Object> incoming;
    /** What it sends back in a call goes out on its own thread, never the connections' signalling thread. */
    private final ExecutorService callOut = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "hello-call");
        thread.setDaemon(true);
        return thread;
    });

    public HelloStandIn(ReplacementServer server, int versionId) {
        this.server = server;
        this.versionId = versionId;
    }

    /**
     * The HELLO's camera reads the registration code off a screen (ARGB pixels); it then joins the
     * network the code names and links itself to the owner. Returns its id.
     */
    public int scan(int width, int height, int[] pixels) throws NotFoundException, ChecksumException, FormatException {
        JsonObject code = read(width, height, pixels);
        ssid = code.has("ssid") ? code.get("ssid").getAsString() : null;
        long time = code.get("unixTimestampInMillis").getAsLong();
        String correlationId = sha256Hex(time + "-" + code.get("id").getAsInt() + "-" + code.get("name").getAsString());
        name = code.get("name").getAsString();
        id = server.helloDevices().register(code.get("id").getAsInt(), name, versionId, correlationId, time, this);
        return id;
    }

    /** Off the network (its Wi-Fi gone): the server shows it offline. */
    public void goOffline() {
        server.helloDevices().setOnline(id, false);
    }

    /** Reads a Wi-Fi change code off a screen (ARGB pixels), joins that Wi-Fi and comes back online. */
    public void readWifiCode(int width, int height, int[] pixels) throws NotFoundException, ChecksumException, FormatException {
        ssid = read(width, height, pixels).get("ssid").getAsString();
        server.helloDevices().setOnline(id, true);
    }

    private static JsonObject read(int width, int height, int[] pixels) throws NotFoundException, ChecksumException, FormatException {
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Set up for an owner without the app (as from the admin console); returns its id. */
    public int setUp(int ownerId, String name, String correlationId) {
        this.name = name;
        id = server.helloDevices().register(ownerId, name, versionId, correlationId, System.currentTimeMillis(), this);
        return id;
    }

    @Override
    public Object onEvent(String event, Map<String, Object> data) {
        switch (event) {
            case "helloDevice.switchMode":
                mode = ((Number) data.get("mode")).intValue();
                break;
            case "helloDevice.updateName":
                name = String.valueOf(data.get("name"));
                break;
            case "helloDevice.changeWifi":
                ssid = String.valueOf(data.get("ssid"));
                break;
            case "helloDevice.remove":
                id = -1;
                break;
            case "conference.newOffer":
                received.add(event);
                answer(data);
                break;
            case "conference.newIceCandidate":
                Map<?, ?> candidate = (Map<?, ?>) data.get("candidate");
                PeerConnection peer = peers.get(String.valueOf(data.get("participantId")));
                if (peer != null && candidate != null) {
                    peer.addIceCandidate(new IceCandidate(String.valueOf(candidate.get("sdpMid")),
                            ((Number) candidate.get("sdpMLineIndex")).intValue(), String.valueOf(candidate.get("sdp"))));
                }
                break;
            case "conference.incoming":
                received.add(event);
                incoming = data;
                // A camera feed (call type 4, SecurityCam) is taken at once, as a camera does; other calls ring until pickUp.
                if (((Number) data.get("callType")).intValue() == 4) {
                    pickUp();
                }
                break;
            default:
                received.add(event + (data.get("command") == null ? "" : " " + data.get("command")));
        }
        return null;
    }

    /** Someone at the HELLO picks up the call ringing on it: it joins, and the others in the call make it their offers. */
    public void pickUp() {
        Map<String, Object> join = new java.util.LinkedHashMap<>();
        join.put("conferenceId", incoming.get("conferenceId"));
        join.put("participantId", incoming.get("participantId"));
        incoming = null;
        server.helloDevices().sendFromDevice(this, "conference.join", join);
    }

    /** Answers an offer {conferenceId, participantId (the offerer), toParticipantId (its own), sdp} with its camera and microphone. */
    private synchronized void answer(Map<String, Object> offer) {
        if (factory == null) {
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(null).createInitializationOptions());
            factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        }
        String from = String.valueOf(offer.get("participantId"));
        Map<String, Object> reply = new java.util.LinkedHashMap<>();
        reply.put("conferenceId", offer.get("conferenceId"));
        reply.put("participantId", offer.get("toParticipantId"));
        reply.put("toParticipantId", from);
        PeerConnection connection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(new ArrayList<>()), new PeerConnection.Observer() {
            @Override public void onIceCandidate(IceCandidate candidate) {
                Map<String, Object> json = new java.util.LinkedHashMap<>();
                json.put("sdpMid", candidate.sdpMid);
                json.put("sdpMLineIndex", candidate.sdpMLineIndex);
                json.put("sdp", candidate.sdp);
                Map<String, Object> message = new java.util.LinkedHashMap<>(reply);
                message.put("candidate", json);
                callOut.execute(() -> server.helloDevices().sendFromDevice(HelloStandIn.this, "conference.sendIceCandidate", message));
            }
            @Override public void onSignalingChange(PeerConnection.SignalingState state) {}
            @Override public void onIceConnectionChange(PeerConnection.IceConnectionState state) {}
            @Override public void onIceConnectionReceivingChange(boolean receiving) {}
            @Override public void onIceGatheringChange(PeerConnection.IceGatheringState state) {}
            @Override public void onIceCandidatesRemoved(IceCandidate[] candidates) {}
            @Override public void onAddStream(MediaStream stream) {}
            @Override public void onRemoveStream(MediaStream stream) {}
            @Override public void onDataChannel(DataChannel channel) {}
            @Override public void onRenegotiationNeeded() {}
        });
        peers.put(from, connection);
        MediaStream stream = factory.createLocalMediaStream("hello-" + id);
        stream.addTrack(factory.createAudioTrack("hello-audio-" + id, factory.createAudioSource(new MediaConstraints())));
        stream.addTrack(factory.createVideoTrack("hello-video-" + id, factory.createVideoSource(false)));
        connection.addStream(stream);
        Object sdp = offer.get("sdp");
        String description = String.valueOf(sdp instanceof Map ? ((Map<?, ?>) sdp).get("description") : sdp);
        connection.setRemoteDescription(new SdpStep(() -> connection.createAnswer(new SdpStep(answer -> connection.setLocalDescription(new SdpStep(() -> {
            Map<String, Object> sdpAnswer = new java.util.LinkedHashMap<>();
            sdpAnswer.put("type", "ANSWER");
            sdpAnswer.put("description", answer.description);
            Map<String, Object> message = new java.util.LinkedHashMap<>(reply);
            message.put("sdp", sdpAnswer);
            message.put("callType", offer.get("callType"));
            callOut.execute(() -> server.helloDevices().sendFromDevice(HelloStandIn.this, "conference.sendAnswer", message));
        }), answer)), new MediaConstraints())), new SessionDescription(SessionDescription.Type.OFFER, description));
    }

    /** Announces the HELLO's remote-control service on the network: its name, type, address and port. */
    public NsdServiceInfo announceRemote() throws IOException {
        if (remote == null) {
            remote = new DatagramSocket(0, InetAddress.getLoopbackAddress());
            Thread listener = new Thread(this::listen, "hello-remote-" + name);
            listener.setDaemon(true);
            listener.start();
        }
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType("_helloremote._udp.");
        info.setHost(remote.getLocalAddress());
        info.setPort(remote.getLocalPort());
        return info;
    }

    /** Each datagram is one message of the remote: {"k": kind, "d": data}. */
    private void listen() {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                remote.receive(packet);
            } catch (IOException e) {
                return;
            }
            JsonObject message = JsonParser.parseString(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
            act(message.get("k").getAsString(), message.has("d") ? message.get("d").getAsString() : "");
        }
    }

    /** What the HELLO advertises over Bluetooth LE as its remote service's data: its id. */
    public byte[] bleAdvertisement() {
        return String.valueOf(id).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A write to the HELLO's remote characteristic over Bluetooth LE: the kind's code letter, then
     * the data. Returns the HELLO's notification (the connect code once it is connected), or null.
     */
    public String bleWrite(byte[] value) {
        String text = new String(value, StandardCharsets.UTF_8);
        String[] kinds = {"B", "BTN", "C", "CAM", "Z", "ZOOM", "K", "KB", "N", "CONNECT"};
        for (int i = 0; i < kinds.length; i += 2) {
            if (text.startsWith(kinds[i])) {
                act(kinds[i + 1], text.substring(1));
                return "CONNECT".equals(kinds[i + 1]) && remoteConnected ? "N" : null;
            }
        }
        return null;
    }

    private void act(String kind, String data) {
        received.add(kind + " " + data);
        if ("CONNECT".equals(kind)) {
            remoteConnected = String.valueOf(id).equals(data);
        } else if (remoteConnected && "CAM".equals(kind)) {
            switch (data) {
                case "19": tilt++; break;
                case "20": tilt--; break;
                case "21": pan--; break;
                case "22": pan++; break;
                default: // -1: the move stops
            }
        } else if (remoteConnected && "ZOOM".equals(kind)) {
            zoom = Integer.parseInt(data);
        }
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
