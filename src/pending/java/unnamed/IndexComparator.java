/*
 * Orders SampleWindow samples by ascending index, returning the difference of their index values.
 */
package unnamed;

import java.util.Comparator;

public final class IndexComparator implements Comparator<SampleWindow.Sample> {

    @Override
    public int compare(SampleWindow.Sample entry1, SampleWindow.Sample entry2) {
        return entry1.index - entry2.index;
    }
}
