package unnamed;

import java.io.IOException;

/**
 * Extracts data from the ADTS container format.
 */
public final class Mp3Extractor implements Module {

    /**
     * Factory for {@link Mp3Extractor} instances.
     */
    public static final ModuleProvider extractorFactory = () -> new Module[]{new Mp3Extractor()};

    /**
     * Compared against the first three bytes that sniff reads at each candidate tag position.
     */
    public static final int ID3_TAG = Util.getIntegerCodeForString("ID3");

    public final FrameReader reader;
    public final Packet2 buffer;
    public final long firstSampleTimestampUs;

    public boolean seenFirstSample;

    public Mp3Extractor() {
        this(0);
    }

    /**
     * @param firstSampleTimestampUs The timestamp to adjust samples by.
     */
    public Mp3Extractor(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
        // The reader is set up once here; seek only resets it and never replaces it.
        reader = new FrameReader(true);
        buffer = new Packet2(200);
    }

    @Override
    public void init(TrackOutputProvider output) {
        reader.init(output, new Track.TrackInfo(0, 1));
        output.endTracks();
        output.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
    }

    @Override
    public void seek(long position, long timeUs) {
        // Clearing the flag makes the next read restart the reader at firstSampleTimestampUs.
        seenFirstSample = false;
        reader.reset();
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        int startPos = 0;

        Packet2 scratch = new Packet2(10);
        BitReader scratchBits = new BitReader(scratch.data);
        // Skip any leading ID3 tags.
        while (true) {
            input.peekFully(scratch.data, 0, 10);
            scratch.setPosition(0);
            if ((scratch.readInt() >>> 8) != ID3_TAG) {
                break;
            }
            scratch.skipBytes(2);
            int length = scratch.readSynchsafeInt();
            // Counts the 10-byte header plus the tag body, so one 1000-byte tag moves startPos to
            // 1010.
            startPos += 10 + length;
            input.advancePeekPosition(length);
        }

        input.resetPeekPosition();
        input.advancePeekPosition(startPos);
        int validFramesCount = 0;
        int candidateSynchPos = startPos;
        int searchedBytes = 0;
        while (true) {
            input.peekFully(scratch.data, 0, 2);
            scratch.setPosition(0);
            // Check for the next frame's synch word.
            if ((scratch.readShort() & 0xFFF6) != 0xFFF0) {
                // Any miss restarts the count, so only back-to-back frames lead to acceptance.
                validFramesCount = 0;
                searchedBytes = 0;
                input.resetPeekPosition();
                candidateSynchPos++;
                // Gives up once 8 KiB of candidate positions past the tags have been tried.
                if ((candidateSynchPos - startPos) >= 8 * 1024) {
                    return false;
                }
                input.advancePeekPosition(candidateSynchPos);
            } else {
                // Needs four consecutive frames that together span more than 188 bytes.
                if (++validFramesCount >= 4 && searchedBytes > 188) {
                    return true;
                }
                // Find the next frame and check the header of the next frame as well.
                input.peekFully(scratch.data, 0, 4);
                scratchBits = new BitReader(scratch.data);
                scratchBits.skipBits(14);
                // The 13-bit frame length includes the 6 bytes already peeked, so a 200-byte frame
                // advances 194.
                int frameSize = scratchBits.readBits(13);
                // The frame length is invalid.
                if (frameSize <= 6) {
                    return false;
                }
                input.advancePeekPosition(frameSize - 6);
                searchedBytes += frameSize;
            }
        }
    }

    @Override
    public int read(ExtractorInput input, Timestamp2 seekPosition)
            throws IOException, InterruptedException {
        int bytesRead = input.read(buffer.data, 0, 200);
        if (bytesRead == -1) {
            return -1;
        }
        buffer.setPosition(0);
        buffer.setLimit(bytesRead);
        // The reader is started once per seek, not on every read.
        if (!seenFirstSample) {
            reader.start(firstSampleTimestampUs, true);
            seenFirstSample = true;
        }
        reader.consume(buffer);
        return 0;
    }

    @Override
    public void release() {
        // Do nothing
    }
}
