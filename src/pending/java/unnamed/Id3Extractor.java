/*
 * Sniffs and reads a raw AC-3 stream that may begin with ID3 tags. sniff skips the tags, then
 * requires four back-to-back frames starting with sync word 0x0B77 found within 8192 bytes of the
 * tag end; init declares one track and an unseekable map; read feeds chunks of up to 2786 bytes to
 * an Ac3Reader, starting its packet once after construction or each seek.
 */
package unnamed;

import java.io.IOException;

/**
 * Extracts sync frames from a stream, skipping any leading ID3 tags.
 */
public final class Id3Extractor implements Module {

  /** Factory for {@link Id3Extractor} instances. */
  public static final ModuleProvider FACTORY = new Id3ExtractorFactory();

  /**
   * Integer code for the three characters ID3, compared with the first 24 bits of each candidate
   * header.
   */
  public static final int ID3_TAG = Util.getIntegerCodeForString("ID3");

  public final long timestampOffset;
  public final Packet2 scratch;
  public final Ac3Reader payloadReader;

  public boolean outputStarted;

  public Id3Extractor() {
    this(0);
  }

  /**
   * @param timestampOffset The timestamp passed to the reader when output starts.
   */
  public Id3Extractor(long timestampOffset) {
    this.timestampOffset = timestampOffset;
    payloadReader = new Ac3Reader();
    // One 2786-byte buffer is kept and refilled by every read call.
    scratch = new Packet2(2786);
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
    // A separate 10-byte buffer, enough for an ID3 header, leaves the scratch buffer used by read
    // untouched.
    Packet2 scratch = new Packet2(10);

    // Skip all leading ID3 tags.
    int startPosition = 0;
    while (true) {
      input.peekFully(scratch.data, 0, 10);
      scratch.setPosition(0);
      if (scratch.readUnsignedInt24() != ID3_TAG) {
        break;
      }
      scratch.skipBytes(3); // version, major_version and flags.
      int tagLength = scratch.readSynchSafeInt();
      // The synchsafe size excludes the 10-byte header, so a tag of size 1000 moves the audio
      // start to 1010.
      startPosition += tagLength + 10;
      // peekFully already passed the 10 header bytes, so only the tag body is skipped.
      input.advancePeekPosition(tagLength);
    }

    // Peeking restarts from the input start and jumps to the first byte after all tags.
    input.resetPeekPosition();
    input.advancePeekPosition(startPosition);

    // Look for four consecutive frames starting with the sync word 0x0B77.
    int headerPosition = startPosition;
    int validFramesCount = 0;
    while (true) {
      input.peekFully(scratch.data, 0, 5);
      scratch.setPosition(0);

      if (scratch.readUnsignedShort() != 0x0B77) {
        // A mismatch resets the run of valid frames and slides the search one byte forward; after
        // 8192 shifts past the tags the stream is rejected.
        validFramesCount = 0;
        input.resetPeekPosition();
        if (++headerPosition - startPosition >= 8192) {
          return false;
        }
        input.advancePeekPosition(headerPosition);
      } else {
        // The fourth consecutive sync word confirms the stream before its frame size is parsed.
        if (++validFramesCount >= 4) {
          return true;
        }
        int frameSize = ParsableAdtsHeader.parseAc3SyncframeSize(scratch.data);
        if (frameSize == -1) {
          return false;
        }
        // Five header bytes are already peeked, so skipping frameSize - 5 lands on where the next
        // sync word must be; an unparseable size rejects the stream.
        input.advancePeekPosition(frameSize - 5);
      }
    }
  }

  @Override
  public void init(TrackOutputProvider output) {
    payloadReader.createTracks(output, new Track.TrackInfo(0, 1));
    output.endTracks();
    // Ends track declaration after the single track, then reports that seeking is not supported.
    output.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
  }

  @Override
  public void seek(long position, long timeUs) {
    // Clearing outputStarted makes the next read start a new packet on the reader.
    outputStarted = false;
    payloadReader.seek();
  }

  @Override
  public int read(ExtractorInput input, Timestamp2 timestamps)
          throws IOException, InterruptedException {
    int bytesRead = input.read(scratch.data, 0, 2786);
    // -1 marks end of input and is returned to the caller unchanged.
    if (bytesRead == -1) {
      return -1;
    }

    scratch.setPosition(0);
    // The limit bounds consume to the bytes this read actually returned.
    scratch.setLimit(bytesRead);
    if (!outputStarted) {
      // Only the first chunk after construction or a seek starts a packet, stamped with
      // timestampOffset.
      payloadReader.packetStarted(timestampOffset, true);
      outputStarted = true;
    }
    payloadReader.consume(scratch);

    // Returns 0 after every consumed chunk and leaves timestamps untouched.
    return 0;
  }

  @Override
  public void release() {
    // Do nothing
  }

}
