// Part of the WebRTC stand-in (not a WebRTC API class): reads and writes the SDP text of the
// stand-in PeerConnection's offers and answers. It keeps what the stand-in negotiates: the media
// sections (kind, port, mid, direction, codecs), the ICE ufrag/pwd, the tracks announced with
// a=msid or a=ssrc ... msid lines, and the a=candidate lines.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SdpText {

    static final String CRLF = "\r\n";

    /** One track announced in a media section; streamId is "-" when it belongs to no stream. */
    static final class TrackLine {
        final String streamId;
        final String trackId;
        final long ssrc;

        TrackLine(String streamId, String trackId, long ssrc) {
            this.streamId = streamId;
            this.trackId = trackId;
            this.ssrc = ssrc;
        }
    }

    /** One m= section. */
    static final class Section {
        final String kind;
        final int port;
        final String proto;
        final List<String> payloadTypes;
        String mid;
        String direction = "sendrecv";
        String iceUfrag;
        String icePwd;
        final Map<String, String> rtpmap = new LinkedHashMap<>();
        final Map<String, String> fmtp = new LinkedHashMap<>();
        final List<TrackLine> tracks = new ArrayList<>();
        final List<String> candidates = new ArrayList<>();

        Section(String kind, int port, String proto, List<String> payloadTypes) {
            this.kind = kind;
            this.port = port;
            this.proto = proto;
            this.payloadTypes = payloadTypes;
        }

        boolean rejected() {
            return port == 0;
        }

        /** Whether the side that wrote this section sends media in it. */
        boolean sends() {
            return !rejected() && ("sendrecv".equals(direction) || "sendonly".equals(direction));
        }

        /** Whether the side that wrote this section receives media in it. */
        boolean receives() {
            return !rejected() && ("sendrecv".equals(direction) || "recvonly".equals(direction));
        }

        boolean isMedia() {
            return MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) || MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind);
        }
    }

    String iceUfrag;
    String icePwd;
    final List<Section> sections = new ArrayList<>();

    String ufrag(Section section) {
        return section.iceUfrag != null ? section.iceUfrag : iceUfrag;
    }

    String pwd(Section section) {
        return section.icePwd != null ? section.icePwd : icePwd;
    }

    /** The index of the first section that is not rejected, or -1. */
    int firstActive() {
        for (int i = 0; i < sections.size(); i++) {
            if (!sections.get(i).rejected()) {
                return i;
            }
        }
        return -1;
    }

    int indexOfMid(String mid) {
        for (int i = 0; i < sections.size(); i++) {
            if (mid.equals(sections.get(i).mid)) {
                return i;
            }
        }
        return -1;
    }

    /** Parses SDP text; throws IllegalArgumentException when it is not SDP. */
    static SdpText parse(String text) {
        // Only the leading v= is checked, and lines other than m= and a= are skipped, whereas
        // WebRTC's own parser rejects a description that is missing required session lines such as
        // o= and s=.
        if (text == null || !text.trim().startsWith("v=")) {
            throw new IllegalArgumentException("The SDP does not start with a v= line");
        }
        SdpText sdp = new SdpText();
        Section section = null;
        for (String rawLine : text.split("\r?\n")) {
            String line = rawLine.trim();
            if (line.startsWith("m=")) {
                String[] parts = line.substring(2).split(" +");
                if (parts.length < 3) {
                    throw new IllegalArgumentException("Malformed m= line: " + line);
                }
                int port;
                try {
                    port = Integer.parseInt(parts[1].split("/")[0]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Malformed m= line: " + line);
                }
                List<String> payloadTypes = new ArrayList<>();
                for (int i = 3; i < parts.length; i++) {
                    payloadTypes.add(parts[i]);
                }
                section = new Section(parts[0], port, parts[2], payloadTypes);
                sdp.sections.add(section);
            } else if (line.startsWith("a=")) {
                parseAttribute(sdp, section, line.substring(2));
            }
        }
        return sdp;
    }

    private static void parseAttribute(SdpText sdp, Section section, String attribute) {
        int colon = attribute.indexOf(':');
        String name = colon < 0 ? attribute : attribute.substring(0, colon);
        String value = colon < 0 ? "" : attribute.substring(colon + 1).trim();
        switch (name) {
            case "ice-ufrag":
                if (section == null) {
                    sdp.iceUfrag = value;
                } else {
                    section.iceUfrag = value;
                }
                return;
            case "ice-pwd":
                if (section == null) {
                    sdp.icePwd = value;
                } else {
                    section.icePwd = value;
                }
                return;
            default:
                break;
        }
        if (section == null) {
            return;
        }
        switch (name) {
            case "mid":
                section.mid = value;
                break;
            case "sendrecv":
            case "sendonly":
            case "recvonly":
            case "inactive":
                section.direction = name;
                break;
            case "rtpmap":
            case "fmtp": {
                // An rtpmap or fmtp value with no space after the payload type is silently dropped
                // here, whereas WebRTC's parser reports malformed attribute lines as a parse
                // error.
                String[] parts = value.split(" +", 2);
                if (parts.length == 2) {
                    (name.equals("rtpmap") ? section.rtpmap : section.fmtp).put(parts[0], parts[1]);
                }
                break;
            }
            case "msid": {
                String[] parts = value.split(" +");
                addTrack(section, parts[0], parts.length > 1 ? parts[1] : null, 0);
                break;
            }
            case "ssrc": {
                // a=ssrc:<ssrc> msid:<stream> <track>
                String[] parts = value.split(" +");
                if (parts.length >= 2 && parts[1].startsWith("msid:")) {
                    long ssrc;
                    try {
                        ssrc = Long.parseLong(parts[0]);
                    } catch (NumberFormatException e) {
                        // A non-numeric ssrc is stored as 0 and the track is still recorded,
                        // whereas WebRTC's parser fails on an ssrc value that is not a number.
                        ssrc = 0;
                    }
                    addTrack(section, parts[1].substring(5), parts.length > 2 ? parts[2] : null, ssrc);
                }
                break;
            }
            case "candidate":
                section.candidates.add("candidate:" + value);
                break;
            default:
                break;
        }
    }

    private static void addTrack(Section section, String streamId, String trackId, long ssrc) {
        for (TrackLine track : section.tracks) {
            if (track.streamId.equals(streamId) && (trackId == null ? track.trackId == null : trackId.equals(track.trackId))) {
                return;
            }
        }
        section.tracks.add(new TrackLine(streamId, trackId, ssrc));
    }

    /**
     * Writes an offer or answer. Every section gets the same ICE credentials and DTLS fingerprint
     * (one bundled transport); Plan B writes its tracks as a=ssrc lines, Unified Plan as a=msid.
     */
    static String write(long sessionId, long version, String ufrag, String pwd, String fingerprint, String setup,
                        List<Section> sections, boolean planB) {
        StringBuilder out = new StringBuilder();
        out.append("v=0").append(CRLF);
        out.append("o=- ").append(sessionId).append(' ').append(version).append(" IN IP4 127.0.0.1").append(CRLF);
        out.append("s=-").append(CRLF);
        out.append("t=0 0").append(CRLF);
        StringBuilder bundle = new StringBuilder();
        List<String> streams = new ArrayList<>();
        for (Section section : sections) {
            if (!section.rejected()) {
                bundle.append(' ').append(section.mid);
            }
            for (TrackLine track : section.tracks) {
                if (!"-".equals(track.streamId) && !streams.contains(track.streamId)) {
                    streams.add(track.streamId);
                }
            }
        }
        if (bundle.length() > 0) {
            out.append("a=group:BUNDLE").append(bundle).append(CRLF);
        }
        out.append("a=msid-semantic: WMS");
        for (String stream : streams) {
            out.append(' ').append(stream);
        }
        out.append(CRLF);
        for (Section section : sections) {
            out.append("m=").append(section.kind).append(' ').append(section.port).append(' ').append(section.proto);
            for (String payloadType : section.payloadTypes) {
                out.append(' ').append(payloadType);
            }
            out.append(CRLF);
            out.append("c=IN IP4 0.0.0.0").append(CRLF);
            if (section.rejected()) {
                out.append("a=mid:").append(section.mid).append(CRLF);
                out.append("a=inactive").append(CRLF);
                continue;
            }
            out.append("a=ice-ufrag:").append(ufrag).append(CRLF);
            out.append("a=ice-pwd:").append(pwd).append(CRLF);
            out.append("a=fingerprint:sha-256 ").append(fingerprint).append(CRLF);
            out.append("a=setup:").append(setup).append(CRLF);
            out.append("a=mid:").append(section.mid).append(CRLF);
            out.append("a=").append(section.direction).append(CRLF);
            out.append("a=rtcp-mux").append(CRLF);
            for (Map.Entry<String, String> codec : section.rtpmap.entrySet()) {
                out.append("a=rtpmap:").append(codec.getKey()).append(' ').append(codec.getValue()).append(CRLF);
                String params = section.fmtp.get(codec.getKey());
                if (params != null) {
                    out.append("a=fmtp:").append(codec.getKey()).append(' ').append(params).append(CRLF);
                }
            }
            for (TrackLine track : section.tracks) {
                if (planB) {
                    out.append("a=ssrc:").append(track.ssrc).append(" msid:").append(track.streamId)
                            .append(' ').append(track.trackId).append(CRLF);
                } else {
                    out.append("a=msid:").append(track.streamId).append(' ').append(track.trackId).append(CRLF);
                }
            }
        }
        return out.toString();
    }

    /** Returns the text with an a=candidate line added at the end of the section at index. */
    static String withCandidate(String text, int sectionIndex, String candidate) {
        String[] lines = text.split("\r?\n");
        StringBuilder out = new StringBuilder();
        int section = -1;
        boolean added = false;
        for (String line : lines) {
            if (line.startsWith("m=")) {
                if (section == sectionIndex && !added) {
                    out.append("a=").append(candidate).append(CRLF);
                    added = true;
                }
                section++;
            }
            out.append(line).append(CRLF);
        }
        if (!added && section == sectionIndex) {
            out.append("a=").append(candidate).append(CRLF);
        }
        return out.toString();
    }
}
