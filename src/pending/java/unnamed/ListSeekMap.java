/*
 * Subtitle with one event at time 0. Any time from 0 onward returns the whole cue list, and
 * negative times return an empty list. The event index is 0 only for negative times, and -1
 * otherwise.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ListSeekMap implements Subtitle {
    public final List<Cue> frames;

    public ListSeekMap(List<Cue> frames) {
        this.frames = frames;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        Preconditions2.checkArgument(index == 0);
        return 0;
    }

    @Override
    public int getEventTimeIndex(long timeUs) {
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return timeUs >= 0 ? this.frames : Collections.emptyList();
    }
}
