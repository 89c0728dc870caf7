/*
 * Sample output that consumes input without keeping it: formats and metadata are ignored, and
 * sample bytes are skipped.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Discards all input.
 */
public final class DiscardingTrackOutput implements SampleOutput {

  @Override
  public void setFormat(Event format) {
    // Do nothing.
  }

  /**
   * Returns the number of bytes skipped. A -1 from skip means the input ended; that -1 is returned
   * when the end is allowed, and otherwise EOFException is thrown.
   */
  @Override
  public int readSampleData(ExtractorInput input, int length, boolean allowEndOfInput)
      throws IOException, InterruptedException {
    int bytesSkipped = input.skip(length);
    if (bytesSkipped == -1) {
      if (allowEndOfInput) {
        return -1;
      }
      throw new EOFException();
    }
    return bytesSkipped;
  }

  /**
   * Moves the data's read position forward by length without copying anything.
   */
  @Override
  public void appendSampleData(Packet2 data, int length) {
    data.skipBytes(length);
  }

  @Override
  public void writeSampleMetadata(long timeUs, int flags, int size, int offset,
      CryptoData cryptoData) {
    // Do nothing.
  }

}
