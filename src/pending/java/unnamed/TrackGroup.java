package unnamed;

import java.util.Arrays;

/**
 * An immutable array of {@link TrackFormat}s.
 */
public final class TrackGroup {

    /**
     * The number of formats in the group.
     */
    public final int length;
    /**
     * This is the caller's array, stored as is. Later changes the caller makes to it show through
     * here.
     */
    public final TrackFormat[] formats;

    public int hashCodeCache;

    /**
     * @param formats The track formats. At least one {@link TrackFormat} must be provided.
     */
    public TrackGroup(TrackFormat... formats) {
        // An empty group is rejected, so getFormat(0) always exists.
        Preconditions2.checkArgument(formats.length > 0);
        this.formats = formats;
        this.length = formats.length;
    }

    /**
     * Returns the format of the track at a given index in the group.
     *
     * @param index The index in the group.
     * @return The track's format.
     */
    public TrackFormat getFormat(int index) {
        // An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException.
        return formats[index];
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || TrackGroup.class != o.getClass()) {
            return false;
        }
        TrackGroup other = (TrackGroup) o;
        // Formats are compared with equals, while indexOf matches by identity. Two groups can be
        // equal yet give different indexOf results.
        return length == other.length && Arrays.equals(formats, other.formats);
    }

    @Override
    public int hashCode() {
        if (hashCodeCache == 0) {
            // Zero is the not-yet-computed marker. The cached value is stale if the formats array
            // is changed after the first call.
            hashCodeCache = 527 + Arrays.hashCode(formats);
        }
        return hashCodeCache;
    }

    /**
     * Returns the index of the track with the given format in the group. The format is located by
     * identity so, for example, {@code group.indexOf(group.getFormat(index)) == index} even if
     * multiple tracks have formats that contain the same values.
     *
     * @param format The format.
     * @return The index of the track, or -1 if no track with the given format exists.
     */
    public int indexOf(TrackFormat format) {
        for (int i = 0; i < formats.length; i++) {
            if (format == formats[i]) {
                return i;
            }
        }
        return -1;
    }

}
