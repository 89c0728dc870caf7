/*
 * Contract that maps a time in microseconds to a seek position and reports total duration.
 * Unseekable keeps a fixed duration, reports itself as not seekable and maps every time to
 * position 0.
 */
package unnamed;

public interface SeekMap {
  boolean isSeekable();
  long getDurationUs();
  long getPosition(long timeUs);

  /** A {@link SeekMap} which is not seekable. */
  final class Unseekable implements SeekMap {

    public final long durationUs;

    public Unseekable(long durationUs) {
      this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
      return false;
    }

    @Override
    public long getDurationUs() {
      return durationUs;
    }

    @Override
    public long getPosition(long timeUs) {
      return 0;
    }
  }

}
