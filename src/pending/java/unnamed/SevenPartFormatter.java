package unnamed;

/**
 * A {@link WeekDayFormatter} that outputs the given {@link CharSequence}s for the
 * values 1 to 7.
 */
public class SevenPartFormatter implements WeekDayFormatter {

    public final CharSequence[] labels;

    /**
     * @param labels Must be of length 7
     * @throws IllegalArgumentException if {@code labels} is null or incorrect length
     */
    public SevenPartFormatter(CharSequence[] labels) {
        if (labels == null) {
            throw new IllegalArgumentException("Cannot be null");
        }
        else if (labels.length != 7) {
            throw new IllegalArgumentException("Array must contain exactly 7 elements");
        }
        // The caller's array is stored directly, so later changes to it show up here.
        this.labels = labels;
    }

    @Override
    public CharSequence format(int index) {
        // The index is 1-based: 1 maps to labels[0] and 7 to labels[6]. Values outside 1..7 throw
        // ArrayIndexOutOfBoundsException.
        return labels[index - 1];
    }

}
