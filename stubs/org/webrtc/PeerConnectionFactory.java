// Stand-in for WebRTC's org.webrtc.PeerConnectionFactory: no media. initialize() must come first,
// as with the real library; the builder takes the options, audio module and codec factories the
// app gives; the factory makes the stand-in PeerConnections (all run on this factory's one
// signalling thread), local streams, sources and tracks. The AEC dump records nothing, as there
// is no audio.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;


public class PeerConnectionFactory {

    private static volatile boolean initialized;

    private final SignalingThread signalingThread = new SignalingThread();
    private volatile boolean disposed;

    public static class InitializationOptions {
        private final String fieldTrials;
        private final boolean enableInternalTracer;

        private InitializationOptions(String fieldTrials, boolean enableInternalTracer) {
            this.fieldTrials = fieldTrials;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            private String fieldTrials = "";
            private boolean enableInternalTracer;

            private Builder() {
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(fieldTrials, enableInternalTracer);
            }
        }
    }

    public static class Options {
    }

    public static class Builder {
        private Options options;
        private AudioDeviceModule audioDeviceModule;
        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException(
                        "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory();
        }
    }

    private PeerConnectionFactory() {
    }

    public static void initialize(InitializationOptions options) {
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns null, as the real factory does when it cannot make the connection, when an ICE
     * server URL is not a stun:, turn: or turns: URL.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkNotDisposed();
        if (rtcConfig.iceServers != null) {
            for (PeerConnection.IceServer server : rtcConfig.iceServers) {
                for (String url : server.urls) {
                    if (url == null || !(url.startsWith("stun:") || url.startsWith("turn:") || url.startsWith("turns:"))) {
                        return null;
                    }
                }
            }
        }
        return new PeerConnection(signalingThread, rtcConfig, observer);
    }

    /** The constraints here (connection-level options) change nothing in the stand-in. */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return createPeerConnection(rtcConfig, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        checkNotDisposed();
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkNotDisposed();
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkNotDisposed();
        AudioTrack track = new AudioTrack(id);
        source.attach(track);
        return track;
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkNotDisposed();
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkNotDisposed();
        VideoTrack track = new VideoTrack(id);
        source.attach(track);
        return track;
    }

    /** There is no audio to dump; the file is left as the caller opened it. */
    public boolean startAecDump(int fileDescriptor, int fileSizeLimitBytes) {
        checkNotDisposed();
        return true;
    }

    public void stopAecDump() {
    }

    /** The factory cannot make anything after this; connections it made keep working. */
    public void dispose() {
        disposed = true;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }
}
