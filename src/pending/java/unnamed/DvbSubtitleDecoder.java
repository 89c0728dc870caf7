package unnamed;

import java.util.List;

public final class DvbSubtitleDecoder extends SubtitleDecoderBase {

    public final SubtitleParser decoder;

    /**
     * @param initializationData the first element holds the two values used to set up the parser.
     */
    public DvbSubtitleDecoder(List<byte[]> initializationData) {
        super("DvbDecoder");
        Packet2 packet = new Packet2(initializationData.get(0));
        int firstInt = packet.readUnsignedShort();
        int secondInt = packet.readUnsignedShort();
        decoder = new SubtitleParser(firstInt, secondInt);
    }

    @Override
    public CueSubtitle decode(byte[] data, int size, boolean reset) {
        if (reset) {
            decoder.reset();
        }
        return new CueSubtitle(decoder.parse(data, size));
    }

}
