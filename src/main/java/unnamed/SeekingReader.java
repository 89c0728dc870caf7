/*
 * Reader contract exposing a seek map, a seek-time adjustment and reading from extractor input.
 */
package unnamed;

import java.io.IOException;

public interface SeekingReader {

  SeekMap getSeekMap();

  long adjustSeekTime(long seekTimeUs);

  long readFrom(ExtractorInput input) throws IOException, InterruptedException;
}
