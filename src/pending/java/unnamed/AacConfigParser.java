/*
 * Reads an AAC AudioSpecificConfig bit stream into a sample rate and a channel count, and packs
 * the two-byte form of the same structure. parseAudioConfig wraps raw bytes in a BitReader and
 * reads only the object type, frequency and channel fields. With forceReadToEnd, the general-audio
 * specific part is also skipped, so the reader ends after it. Bad values are rejected through
 * Preconditions2.checkArgument or AudioFormatException. withStartCode stands apart and prepends
 * the startCode bytes to a slice.
 */
package unnamed;

import android.util.Pair;

public final class AacConfigParser {

    public static final byte[] startCode = {0, 0, 0, 1};

    /**
     * Indexed by the 4-bit sampling frequency index; for example, index 3 gives 48000 and index 4
     * gives 44100. Indices 13 and 14 have no entry, and 15 is an escape handled by
     * readSamplingFrequency.
     */
    public static final int[] samplingFrequencies = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
                    22050, 16000, 12000, 11025, 8000, 7350};

    public static Pair<Integer, Integer> parseAudioConfig(byte[] response) throws AudioFormatException {
        BitReader reader = new BitReader(response);
        return parseAudioSpecificConfig(reader, false);
    }

    /**
     * For object types 5 and 29, a second frequency and object type follow the channel field, and
     * that frequency replaces the first. If the second type is 22, it also brings its own channel
     * field. The result pair is (sample rate, channel count).
     */
    public static Pair<Integer, Integer> parseAudioSpecificConfig(BitReader reader, boolean forceReadToEnd) throws AudioFormatException {
        int audioObjectType = readAudioObjectType(reader);
        int sampleRateHz = readSamplingFrequency(reader);
        int channelConfiguration = reader.readBits(4);
        if (audioObjectType == 5 || audioObjectType == 29) {
            sampleRateHz = readSamplingFrequency(reader);
            audioObjectType = readAudioObjectType(reader);
            if (audioObjectType == 22) {
                channelConfiguration = reader.readBits(4);
            }
        }

        boolean supportedSyntax = true;

        // Only the two listed groups of object types are walked; any other type fails here, and
        // epConfig 2 or 3 is refused.
        if (forceReadToEnd) {
            switch (audioObjectType) {
                case 1: case 2: case 3: case 4: case 6: case 7:
                    skipGaSpecificConfig(reader, audioObjectType, channelConfiguration);
                    break;
                case 17: case 19: case 20: case 21: case 22: case 23:
                    skipGaSpecificConfig(reader, audioObjectType, channelConfiguration);
                    int epConfig = reader.readBits(2);
                    if (epConfig == 2 || epConfig == 3) {
                        throw new AudioFormatException("Unsupported epConfig: " + epConfig);
                    }
                    break;
                default:
                     throw new AudioFormatException("Unsupported audio object type: " + audioObjectType);
            }
        }

        // The index is a 4-bit value, so it stays inside the 16-entry table. Entries of -1 are
        // rejected, while configuration 0 maps to 0 channels and passes when the walk is not
        // forced.
        int channelCount = channelCounts[channelConfiguration];
        Preconditions2.checkArgument(channelCount != -1 && supportedSyntax);
        return Pair.create(sampleRateHz, channelCount);
    }

    public static int readSamplingFrequency(BitReader reader) {
        int sampleRateHz;
        int samplingFrequencyIndex = reader.readBits(4);
        // Index 15 means the rate follows as an explicit 24-bit value; otherwise indices 13 and 14
        // are rejected.
        if (samplingFrequencyIndex == 15) {
            sampleRateHz = reader.readBits(24);
        } else {
            Preconditions2.checkArgument(samplingFrequencyIndex < 13);
            sampleRateHz = samplingFrequencies[samplingFrequencyIndex];
        }
        return sampleRateHz;
    }

    public static final int[] channelCounts = {
            0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1
    };

    /**
     * Packs 5 bits of object type, a 4-bit frequency index split across the byte boundary and 4
     * bits of channel configuration, leaving the last 3 bits zero. For type 2, index 4 and 2
     * channels, byte 0 is 0x10 | 0x02 = 0x12 and byte 1 is 0x00 | 0x10 = 0x10.
     */
    public static byte[] buildAudioSpecificConfig(int objectType, int freqIndex, int channelConf) {
        byte[] specificConfig = new byte[2];
        specificConfig[0] = (byte) (((objectType << 3) & 0xF8) | ((freqIndex >> 1) & 0x07));
        specificConfig[1] = (byte) (((freqIndex << 7) & 0x80) | ((channelConf << 3) & 0x78));
        return specificConfig;
    }

    public static byte[] withStartCode(byte[] bytes, int offset, int length) {
        byte[] withCode = new byte[startCode.length + length];
        System.arraycopy(startCode, 0, withCode, 0, startCode.length);
        System.arraycopy(bytes, offset, withCode, startCode.length, length);
        return withCode;
    }

    /**
     * Value 31 is an escape: six more bits are added to 32, so 31 followed by 2 gives type 34.
     */
    public static int readAudioObjectType(BitReader reader) {
        int aot = reader.readBits(5);
        if (aot == 31) {
            aot = 32 + reader.readBits(6);
        }
        return  aot;
    }

    /**
     * Skips 1 bit, then 14 more if the core-coder flag is set; object types 6 and 20 carry 3
     * further bits. When the extension flag is set, type 22 skips 16 bits, types 17, 19, 20 and 23
     * skip 3, and one last bit is skipped. A channel configuration of 0 throws
     * UnsupportedOperationException before any of this.
     */
    public static void skipGaSpecificConfig(BitReader reader, int audioObjectType, int channelConfiguration) {
        reader.skipBits(1);
        boolean dependsOnCoreCoder = reader.readBit();
        if (dependsOnCoreCoder) {
            reader.skipBits(14);
        }
        boolean extensionFlag3 = reader.readBit();
        if(channelConfiguration == 0) throw new UnsupportedOperationException();
        if (audioObjectType == 6 || audioObjectType == 20) {
            reader.skipBits(3);
        }
        if (extensionFlag3) {
            if (audioObjectType == 22) {
                reader.skipBits(5 + 11);
            }
            if (audioObjectType == 17 || audioObjectType == 19 ||
                    audioObjectType == 20 || audioObjectType == 23) {
                reader.skipBits(3);
            }
            reader.skipBits(1);
        }
    }

}
