/*
 * Splits an AC-3 elementary stream into samples with a three-state machine driven by consume:
 * search for the sync word, collect the 8-byte header, then copy the rest of the frame to the
 * track output. The header, its two sync bytes included, goes into a buffer shared by headerBytes
 * and headerBits. It is parsed for frame size, duration and format, then emitted as the first
 * bytes of the sample. sampleBytesRead counts the current frame's bytes across the header and body
 * states. createTracks has to run before consume, which writes to trackOutput.
 */
package unnamed;

public final class Ac3Reader implements ElementaryStreamReader {
  private static final int STATE_FINDING_SYNC = 0;
  private static final int STATE_READING_HEADER = 1;
  private static final int STATE_READING_SAMPLE = 2;

  public final String language;
  public final BitReader headerBits;
  /**
   * Byte view over the same 8-byte array as headerBits, so bytes copied in here are exactly what
   * parseHeader reads bit by bit.
   */
  public final Packet2 headerBytes;

  /**
   * One of the STATE_ constants. Each consume call resumes in this state, so a frame or header may
   * span several packets.
   */
  public int state;
  public int sampleBytesRead;
  /**
   * Set when the last byte read was 0x0B, so a sync word split across two packets is still found.
   */
  public boolean seenSyncStart;

  public String trackId;
  public SampleOutput trackOutput;

  public Event format;
  public int frameSize;
  public long frameDurationUs;
  /**
   * Timestamp for the next sample; seek sets it and each completed frame advances it by
   * frameDurationUs.
   */
  public long sampleTimeUs;

  public Ac3Reader() {
    this(null);
  }

  public Ac3Reader(String language) {
    headerBits = new BitReader(new byte[8]);
    headerBytes = new Packet2(headerBits.data);
    state = STATE_FINDING_SYNC;
    this.language = language;
  }

  @Override
  public void reset() {
    state = STATE_FINDING_SYNC;
    sampleBytesRead = 0;
    seenSyncStart = false;
  }

  /**
   * Only moves the timestamp; parser state and partial frame data are cleared by reset instead.
   */
  @Override
  public void seek(long timeUs, boolean allowEndOfStream) {
    sampleTimeUs = timeUs;
  }

  @Override
  public void createTracks(TrackOutputProvider output, Track.TrackInfo idGenerator) {
    idGenerator.generateNewId();
    trackId = idGenerator.getFormatId();
    trackOutput = output.track(idGenerator.getTrackId(), 1);
  }

  @Override
  public void packetFinished() {
    // Do nothing.
  }

  @Override
  public void consume(Packet2 data) {
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FINDING_SYNC:
          if (findSyncWord(data)) {
            state = STATE_READING_HEADER;
            // Feed in the sync word so that it's contained in any output samples.
            headerBytes.data[0] = 0x0B;
            headerBytes.data[1] = 0x77;
            sampleBytesRead = 2;
          }
          break;
        case STATE_READING_HEADER:
          // readInto fills positions sampleBytesRead through 7; parsing waits until all 8 bytes
          // are in.
          if (readInto(data, headerBytes.data, 8)) {
            parseHeader();
            // Rewinds the byte view so all 8 header bytes are appended as the start of the sample.
            headerBytes.setPosition(0);
            trackOutput.appendSampleData(headerBytes, 8);
            state = STATE_READING_SAMPLE;
          }
          break;
        case STATE_READING_SAMPLE:
          // Reads no further than the frame end, so any bytes after it stay in the packet for the
          // next sync search. Example: frameSize 1536 with 8 bytes counted and 2000 left reads
          // 1528.
          int bytesToRead = Math.min(data.bytesLeft(), frameSize - sampleBytesRead);
          trackOutput.appendSampleData(data, bytesToRead);
          sampleBytesRead += bytesToRead;
          // The metadata covers the whole frame, header included, stamped with sampleTimeUs.
          if (sampleBytesRead == frameSize) {
            trackOutput.writeSampleMetadata(sampleTimeUs, 1, frameSize,
                0, null);
            sampleTimeUs += frameDurationUs;
            state = STATE_FINDING_SYNC;
          }
          break;
      }
    }
  }

  /**
   * Scans byte by byte for 0x0B followed by 0x77. True leaves the buffer just past 0x77; false
   * means the packet ran out, and seenSyncStart carries the half-match into the next call.
   */
  public final boolean findSyncWord(Packet2 pesBuffer) {
    while (pesBuffer.bytesLeft() > 0) {
      if (!seenSyncStart) {
        seenSyncStart = pesBuffer.readUnsignedByte() == 0x0B;
      } else {
        int secondByte = pesBuffer.readUnsignedByte();
        if (secondByte == 0x77) {
          seenSyncStart = false;
          return true;
        }
        // A repeated 0x0B, as in 0B 0B 77, keeps the search armed so the second 0x0B can pair with
        // the 0x77.
        seenSyncStart = secondByte == 0x0B;
      }
    }
    return false;
  }

  /**
   * Copies the smaller of what the packet holds and what the target still needs, writing at offset
   * sampleBytesRead. True only once exactly size bytes are in.
   */
  public final boolean readInto(Packet2 pesBuffer, byte[] buffer, int size) {
    int bytesToRead = Math.min(pesBuffer.bytesLeft(), size - sampleBytesRead);
    pesBuffer.readBytes(buffer, sampleBytesRead, bytesToRead);
    sampleBytesRead += bytesToRead;
    return sampleBytesRead == size;
  }

  public final void parseHeader() {
    headerBits.setPosition(0);
    Ac3Util.SyncFrameInfo audioHeader = Ac3Util.parseAc3SyncframeInfo(headerBits);
    // A new Event is built and sent to setFormat only for the first header or when the channel
    // count, sample rate or mime type differs, so unchanged frames don't resend the format.
    if (format == null
        || audioHeader.channelCount != format.channelCount
        || audioHeader.sampleRate != format.sampleRate
        || audioHeader.mimeType != format.sampleMimeType) {
      format = Event.createAudioSampleFormat(trackId, audioHeader.mimeType, null, -1,
          -1, audioHeader.channelCount, audioHeader.sampleRate, null, null, 0, language);
      trackOutput.setFormat(format);
    }
    frameSize = audioHeader.frameSize;
    // Duration in microseconds is samples per frame divided by the rate: 1536 samples at 48000 Hz
    // gives 1536000000 / 48000 = 32000.
    frameDurationUs = (1000000L * audioHeader.sampleCount) / format.sampleRate;
  }

}
