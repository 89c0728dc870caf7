/*
 * Abstract base keeping fixed-size scratch arrays for pattern counts, a histogram with left and
 * right halves, scores and thresholds, plus static helpers that match a row of counts against
 * patterns and adjust or vet count arrays. The getters return the arrays themselves, so writes by
 * callers change this object's state.
 */
package unnamed;

public abstract class BarcodePatternCounter extends RowPatternBase {
    public final int[] patternCounts = new int[4];
    public final int[] histogram = new int[8];
    public final int[] leftCounts;
    public final int[] rightCounts;
    public final float[] scores = new float[4];
    public final float[] thresholds = new float[4];

    public BarcodePatternCounter() {
        // Each half gets histogram.length / 2, that is 4 slots.
        leftCounts = new int[histogram.length / 2];
        rightCounts = new int[histogram.length / 2];
    }

    public final int[] getHistogram() {
        return histogram;
    }

    public final int[] getPatternCounts() {
        return patternCounts;
    }

    public final int[] getRightCounts() {
        return rightCounts;
    }

    public final float[] getThresholds() {
        return thresholds;
    }

    public final int[] getLeftCounts() {
        return leftCounts;
    }

    public final float[] getScores() {
        return scores;
    }

    /**
     * @throws DecodeException if an index could not be found
     */
    public static int findBestPattern(int[] row, int[][] patterns) throws DecodeException {
        // Returns the first pattern that patternMatchVariance, given 0.45f as its third argument,
        // scores below 0.2f, not necessarily the lowest; it throws when none does.
        for (int i = 0; i < patterns.length; i++) {
            if (RowPatternBase.patternMatchVariance(row, patterns[i], 0.45f) < 0.2f) {
                return i;
            }
        }

        throw DecodeException.getInstance();
    }

    /**
     * Increments the count at the index of the highest score.
     */
    public static void incrementMaxIndex(int[] patternCounts, float[] scores) {
        int max = 0;
        float maxScore = scores[0];
        // Strict comparison keeps the lowest index on ties; scores must hold at least
        // patternCounts.length values.
        for (int i = 1; i < patternCounts.length; i++) {
            if (scores[i] > maxScore) {
                maxScore = scores[i];
                max = i;
            }
        }

        patternCounts[max]++;
    }

    public static void decrementMinIndex(int[] patternCounts, float[] scores) {
        int min = 0;
        float minScore = scores[0];
        for (int i = 1; i < patternCounts.length; i++) {
            if (scores[i] < minScore) {
                minScore = scores[i];
                min = i;
            }
        }

        patternCounts[min]--;
    }

    public static boolean isRatioValid(int[] patternCounts) {
        // Example: counts {5,4,1,1} give 9/11, about 0.818, inside the range, and max 5 < min 1 *
        // 10, so they are valid. An all-zero array gives NaN, which fails neither range test, but
        // then 0 < 0 fails.
        int groupWeights = patternCounts[0] + patternCounts[1];
        float total = groupWeights + patternCounts[2] + patternCounts[3];
        float groupWeightRatio = groupWeights / total;
        if ((groupWeightRatio < 0.7916667f) || (groupWeightRatio > 0.89285713f)) {
            return false;
        }

        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;

        for (int i : patternCounts) {
            if (i > max) {
                max = i;
            }
            if (i < min) {
                min = i;
            }
        }

        return max < min * 10;
    }
}
