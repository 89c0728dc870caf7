/*
 * Orders samples by ascending score with plain comparisons, so 0.2 sorts before 0.5. Equal scores,
 * 0.0 against -0.0, and any NaN all compare as 0.
 */
package unnamed;

import java.util.Comparator;

public final class ScoreComparator implements Comparator<SampleSet.Sample> {

    public ScoreComparator() {
        super();
    }

    @Override
    public int compare(SampleSet.Sample first, SampleSet.Sample second) {
        float firstScore = first.score;
        float secondScore = second.score;
        int result;
        if (firstScore < secondScore) {
            result = -1;
        } else if (secondScore < firstScore) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }
}
