/*
 * Declares a sample source to prepare, poll for readiness, read samples from and seek.
 */
package unnamed;

import java.io.IOException;

public interface SeekableSource {

    void prepare() throws IOException;

    boolean isReady();

    int readSample(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

    int seekTo(long positionUs);

}
