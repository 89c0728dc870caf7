/*
 * Contract for timed subtitles: indexed event times, index lookup by time, and cues at a time.
 */
package unnamed;

import java.util.List;

public interface Subtitle {
  long getEventTime(int index);
  int getEventTimeCount();
  int getEventTimeIndex(long timeUs);
  List<Cue> getCues(long timeUs);
}
