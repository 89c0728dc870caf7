package unnamed;

import java.nio.ByteBuffer;

/**
 * Reads format, frame size and sample count information from audio frame headers.
 */
public final class FrameHeaderUtil {

    public static final int[] CHANNEL_COUNT_TABLE = {
                             1,2,2,2,2,3,3,4,
                             4,5,6,6,6,7,8,8
    };
    public static final int[] SAMPLE_RATE_TABLE = {
                             -1, 8000, 16000, 32000, -1, -1, 11025, 22050,
                             44100, -1, -1, 12000, 24000, 48000, -1, -1
    };
    public static final int[] BITRATE_TABLE = {
                             64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280,
                             1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680
    };

    /**
     * Reads the given frame's channel count, sample rate and bitrate.
     */
    public static Event parseFormat(byte[] frame, String trackId,String language, DrmData drmData) {
        BitReader data = new BitReader(frame);
         data.skipBits(60);
        int fscod = data.readBits(6);
        int channels = fscod >= CHANNEL_COUNT_TABLE.length ? -1 : CHANNEL_COUNT_TABLE[fscod];
        int stereo = data.readBits(4);
        int sampleRate = stereo >= SAMPLE_RATE_TABLE.length ? -1 : SAMPLE_RATE_TABLE[stereo];

        int bitrateCode = data.readBits(5);
        int br = bitrateCode >= BITRATE_TABLE.length ? -1 : (BITRATE_TABLE[bitrateCode] * 1000) / 2;
         data.skipBits(10);
        int prof = data.readBits(2);
         channels += (prof > 0 && channels != -1) ? 1 : 0;
        return Event.createAudioFormat(trackId,   "audio/vnd.dts", null, br, -1, channels, sampleRate, null, drmData, 0, language);
    }

    /**
     * Returns the frame size in bytes read from the header at the start of the given array.
     */
    public static int getFrameSize(byte[] buffer) {
        int result = (((buffer[4] & 1) << 6) | ((buffer[5] & 0xFC) >> 2));
        return  (result +1)*32;
    }

    /**
     * Returns the frame size in bytes read from the header at the buffer's current position.
     */
    public static int getFrameSizeFromBuffer(ByteBuffer buffer) {
        int pos = buffer.position();
        int result = (((buffer.get(pos + 4) & 1) << 6) | ((buffer.get(pos + 5) & 0xFC) >> 2));
        return (result +1)*32;
    }

    public static int getSampleCount(byte[] buffer) {
        return (((buffer[5] & 3) << 12) | ((buffer[6] & 0xFF) << 4) | ((buffer[7] & 0xF0) >> 4))+1;
    }

}
