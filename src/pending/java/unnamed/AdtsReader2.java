package unnamed;

/**
 * Parses a continuous audio byte stream and extracts individual frames.
 */
public final class AdtsReader2 implements ElementaryStreamReader {

    private static final int STATE_FINDING_SAMPLE = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_SAMPLE = 2;

    private static final int HEADER_SIZE = 4;

    public final String language;
    public final Packet2 headerScratch;
    public final AdtsHeader header;

    public String trackId;

    public SampleOutput output;

    public int state;
    public int frameSize;
    public int bytesRead;

    public boolean pendingSync;

    public boolean hasOutputFormat;
    public long frameDurationUs;

    public long timeUs;

    public AdtsReader2() {
        this(null);
    }

    /**
     * @param language Track language
     */
    public AdtsReader2(String language) {
        headerScratch = new Packet2(HEADER_SIZE);
        // findSync consumes the first 0xFF sync byte without copying it. This slot is filled once
        // here, and later headers refill only from index 1.
        headerScratch.data[0] = (byte) 0xFF;
        header = new AdtsHeader();
        this.language = language;
        state = STATE_FINDING_SAMPLE;
    }

    @Override
    public void createTracks(TrackOutputProvider trackOutputProvider, Track.TrackInfo idGenerator) {
        // A new id must be generated before the format id and track id are read.
        idGenerator.generateNewId();
        trackId = idGenerator.getFormatId();
        output = trackOutputProvider.track(idGenerator.getTrackId(), 1);
    }

    @Override
    public void seek() {
        // Clearing pendingSync stops a 0xFF seen before the seek from pairing with the first byte
        // after it.
        state = STATE_FINDING_SAMPLE;
        bytesRead = 0;
        pendingSync = false;
    }

    @Override
    public void packetStarted(long pesTimeUs, boolean dataAlignmentIndicator) {
        timeUs = pesTimeUs;
    }

    @Override
    public void consume(Packet2 data) {
        // Each state method either consumes input or switches state; the loop exits once the
        // buffer is drained.
        while (data.bytesLeft() > 0) {
            switch (state) {
                case STATE_FINDING_SAMPLE:
                    findSync(data);
                    break;
                case STATE_READING_HEADER:
                    readHeader(data);
                    break;
                case STATE_READING_SAMPLE:
                    readData(data);
                    break;
            }
        }
    }

    @Override
    public void packetFinished() {
        // Do nothing.
    }

    /**
     * Locates the start of the next syncword, advancing the position to the byte that immediately follows it.
     * If a syncword was not found, the position is advanced to the limit.
     *
     * @param pesBuffer The buffer whose position should be advanced.
     */
    public final void findSync(Packet2 pesBuffer) {
        byte[] adtsData = pesBuffer.data;
        int position = pesBuffer.getPosition();
        int limit = pesBuffer.limit();

        for (int i = position; i < limit; i++) {
            boolean foundSync = (adtsData[i] & 0xFF) == 0xFF;
            // pendingSync carries over between consume calls, so a sync split across two buffers
            // is still found.
            boolean wasPendingSync = pendingSync;
            pendingSync = foundSync;
            boolean secondPartOfSync = (adtsData[i] & 0xE0) == 0xE0;
            if (wasPendingSync && secondPartOfSync) {
                // Position is left just after the second sync byte. That byte is copied into the
                // header, so bytesRead starts at 2.
                pesBuffer.setPosition(i + 1);
                pendingSync = false;
                headerScratch.data[1] = adtsData[i];
                bytesRead = 2;
                state = STATE_READING_HEADER;
                return;
            }
        }
        pesBuffer.setPosition(limit);
    }

    /**
     * Attempts to read the remaining bytes of the frame header. If more data is available than the header length,
     * {@code pesBuffer}'s position will be advanced to the byte that immediately follows it. If not, {@code pesBuffer}'s
     * position will be advanced to its limit.
     *
     * @param pesBuffer The data to read. The position will be advanced.
     */
    public final void readHeader(Packet2 pesBuffer) {
        int bytesToRead = Math.min(pesBuffer.bytesLeft(), HEADER_SIZE - bytesRead);
        pesBuffer.readBytes(headerScratch.data, bytesRead, bytesToRead);
        bytesRead += bytesToRead;
        // A header split across buffers is completed on a later call, and bytesRead keeps the
        // progress.
        if (bytesRead < HEADER_SIZE) {
            return;
        }

        headerScratch.setPosition(0);
        if (!AdtsHeader.populateHeader(headerScratch.readInt(), header)) {
            // The header is invalid; read a new header.
            bytesRead = 0;
            state = STATE_READING_HEADER;
            return;
        }

        frameSize = header.frameSize;
        if (!hasOutputFormat) {
            // Computed from the first valid header only. Example: 1024 samples per frame at 44100
            // Hz gives 1024000000 / 44100 = 23219 us, truncated.
            frameDurationUs = (1000000L * (long) header.samplesPerFrame) / header.sampleRate;
            Event format = Event.createAudioSampleFormat(trackId, header.mimeType, null, -1, 4096, header.channels,
                    header.sampleRate, null, null, 0, language);
            output.setFormat(format);
            hasOutputFormat = true;
        }

        headerScratch.setPosition(0);
        // The 4 header bytes open the sample and bytesRead stays at 4. readData then adds
        // frameSize - 4 bytes, so each written sample is frameSize bytes.
        output.appendSampleData(headerScratch, HEADER_SIZE);
        state = STATE_READING_SAMPLE;
    }

    /**
     * Attempts to read the remaining frame data. If more data is available than the input length, {@code pesBuffer}'s
     * position will be advanced to the byte that immediately follows it. If not, {@code pesBuffer}'s position will
     * be advanced to its limit.
     *
     * @param pesBuffer The data to read. The position will be advanced.
     */
    public final void readData(Packet2 pesBuffer) {
        int bytesToRead = Math.min(pesBuffer.bytesLeft(), frameSize - bytesRead);
        output.appendSampleData(pesBuffer, bytesToRead);
        bytesRead += bytesToRead;
        if (bytesRead < frameSize) {
            return;
        }
        output.writeSampleMetadata(timeUs, 1, frameSize, 0, null);
        // Later frames in the same packet are timed by adding the fixed duration; packetStarted
        // resets timeUs.
        timeUs += frameDurationUs;
        bytesRead = 0;
        state = STATE_FINDING_SAMPLE;
    }
}
