/*
 * Decodes one scanned row as a Codabar symbol. setCounters turns the row into run widths,
 * findStartPattern finds a start character, and decodeCharacter reads each character from seven
 * runs, stepping eight to skip the gap. decodeRow then checks the trailing gap and element widths,
 * requires start and stop characters, and returns the text with its pixel span. counters,
 * counterLength and decodeRowResult are refilled by each decodeRow call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;

/**
 * Decodes Codabar barcodes.
 */
public final class CodabarReader extends RowPatternBase {

    /**
     * Index i stands for ALPHABET[i], and CHARACTER_ENCODINGS[i] is its seven-element mask with
     * bit 6 for the first element and a set bit for a wide one.
     */
    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
    public static final char[] STARTEND_ENCODING = {'A', 'B', 'C', 'D'};
    public static final int[] CHARACTER_ENCODINGS = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
            0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E, // -$:/.+ABCD
    };

    public final StringBuilder decodeRowResult = new StringBuilder(20);

    /**
     * Run widths beginning with a white run, so odd indices are bars.
     */
    public int[] counters = new int[80];
    public int counterLength = 0;

    @Override
    public Result decodeRow(int rowNumber, GeneralInfo row, Map<DecodeHintType, ?> hints) throws DecodeException {

        Arrays.fill(counters, 0);
        setCounters(row);
        int m_counters = findStartPattern();
        int nextStart = m_counters;

        decodeRowResult.setLength(0);
        do {
            int charOffset = decodeCharacter(nextStart);
            if (charOffset == -1) {
                throw DecodeException.getInstance();
            }
            // Stores the index, not the character, because checkCharacterWidths looks indices up
            // in CHARACTER_ENCODINGS.
            decodeRowResult.append((char) charOffset);
            nextStart += 8;
            // Stop as soon as we see the end character.
            if (decodeRowResult.length() > 1 &&
                    arrayContains(STARTEND_ENCODING, ALPHABET[charOffset])) {
                break;
            }
        } while (nextStart < counterLength); // no fixed end pattern so keep on reading while data is available

        // Look for whitespace after pattern:
        int lastCharacterWidth = counters[nextStart - 1];
        // lastCharacterWidth is the gap run after the last character; this sum covers that
        // character's seven runs, nextStart-8 through nextStart-2.
        int lastPatternSize = 0;
        for (int i = -8; i < -1; i++) {
            lastPatternSize += counters[nextStart + i];
        }

        // When more runs follow, the gap must be at least half the character's width, e.g. a
        // 40-pixel character needs 20 pixels of white; at the row's end no gap is required.
        if (nextStart < counterLength && lastCharacterWidth < lastPatternSize / 2) {
            throw DecodeException.getInstance();
        }

        checkCharacterWidths(m_counters);

        // Replace the decoded indices with their characters
        for (int i = 0; i < decodeRowResult.length(); i++) {
            decodeRowResult.setCharAt(i, ALPHABET[decodeRowResult.charAt(i)]);
        }
        char startchar = decodeRowResult.charAt(0);
        if (!arrayContains(STARTEND_ENCODING, startchar)) {
            throw DecodeException.getInstance();
        }
        char endchar = decodeRowResult.charAt(decodeRowResult.length() - 1);
        if (!arrayContains(STARTEND_ENCODING, endchar)) {
            throw DecodeException.getInstance();
        }

        // remove stop/start characters character and check if a long enough string is contained
        if (decodeRowResult.length() <= 3) {
            // Almost surely a false positive ( start + stop + at least 1 character)
            throw DecodeException.getInstance();
        }

        // Start and stop characters stay in the text only when the RETURN_CODABAR_START_END hint
        // is given.
        if (hints == null || !hints.containsKey(DecodeHintType.RETURN_CODABAR_START_END)) {
            decodeRowResult.deleteCharAt(decodeRowResult.length() - 1);
            decodeRowResult.deleteCharAt(0);
        }

        // The left edge is the summed width of all runs before the start character; the right edge
        // adds every run up to, but not including, the gap after the stop character.
        int runningCount = 0;
        for (int i = 0; i < m_counters; i++) {
            runningCount += counters[i];
        }
        float left = runningCount;
        for (int i = m_counters; i < nextStart - 1; i++) {
            runningCount += counters[i];
        }
        float right = runningCount;

        String resultString = decodeRowResult.toString();
        return new Result(
                resultString,
                null,
                new ResultPoint[]{
                        new ResultPoint(left, (float) rowNumber),
                        new ResultPoint(right, (float) rowNumber)},
                BarcodeFormat.CODABAR);
    }


    /**
     * Returns the alphabet index of the character at nextStart, or -1 when fewer than eight runs
     * remain or the pattern matches no encoding.
     */
    public final int decodeCharacter(int nextStart) {
        int m_range = nextStart + 7;
        if (m_range >= counterLength) {
            return -1;
        }
        int[] m_counters = counters;

        int patternSize = Integer.MAX_VALUE;
        int maxBar = 0;
        for (int i = nextStart; i < m_range; i += 2) {
            int currentCounter = m_counters[i];
            if (currentCounter < patternSize) {
                patternSize = currentCounter;
            }
            if (currentCounter > maxBar) {
                maxBar = currentCounter;
            }
        }
        // Bars sit at even offsets; a bar is wide only if strictly above the midpoint of the
        // narrowest and widest bar, e.g. bars 2, 2, 6, 2 give threshold 4 so only the 6 counts,
        // and equal bars give none.
        int thresholdBar = (patternSize + maxBar) / 2;
        int tip = Integer.MAX_VALUE;
        int barSize = 0;
        for (int i = nextStart + 1; i < m_range; i += 2) {
            int currentCounter = m_counters[i];
            if (currentCounter < tip) {
                tip = currentCounter;
            }
            if (currentCounter > barSize) {
                barSize = currentCounter;
            }
        }
        int thresholdSpace = (tip + barSize) / 2;
        int bitmask = 128;
        int length = 0;

        for (int i = 0; i < 7; i++) {
            int technology = (i & 1) == 0 ? thresholdBar : thresholdSpace;
            bitmask >>= 1;
            if (m_counters[nextStart + i] > technology) {
                length |= bitmask;
            }
        }

        for (int i = 0; i < CHARACTER_ENCODINGS.length; i++) {
            if (CHARACTER_ENCODINGS[i] == length) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Validates every element of every decoded character, start and stop included. Each element
     * falls into class (i & 1) plus two times its wide bit, giving narrow bar, narrow space, wide
     * bar or wide space; reading bits from bit 0 while i counts down from 6 keeps bit and element
     * aligned.
     */
    public final void checkCharacterWidths(int currentOffset) throws DecodeException {


        int str_cnt[] = new int[4];
        int ite_cnt[] = new int[4];
        int curValue;
        int i;

        int maxDecodeResult = decodeRowResult.length() - 1;

        int m_shift = currentOffset;

        int counterIndex;

        for (counterIndex = 0; ; counterIndex++) {

            curValue = CHARACTER_ENCODINGS[decodeRowResult.charAt(counterIndex)];
            for (i = 6; i >= 0; i--) {
                str_cnt[(i & 1) + ((curValue & 1) << 1)] += counters[currentOffset + i];
                ite_cnt[(i & 1) + ((curValue & 1) << 1)] += 1;
                curValue = curValue >> 1;
            }

            if (counterIndex >= maxDecodeResult) {
                break;
            }

            currentOffset += 8;
        }
        float[] decodeRatios = new float[4];
        float[] curDecodeRatios = new float[4];

        for (i = 0; i < 2; i++) {
            decodeRatios[i] = 0;
            // Narrow elements may span 0 to the midpoint of their kind's narrow and wide means,
            // and wide ones that midpoint to twice their mean plus 1.5 over their count, both
            // inclusive; e.g. bar means 2 and 6 over 3 wide bars allow narrow bars 0 to 4 and wide
            // bars 4 to 12.5.
            decodeRatios[i + 2] = (((float) str_cnt[i]) / ite_cnt[i] + ((float) str_cnt[i + 2]) / ite_cnt[i + 2]) / 2.0f;
            curDecodeRatios[i] = decodeRatios[i + 2];
            curDecodeRatios[i + 2] = (str_cnt[i + 2] * 2.0f + 1.5f) / ite_cnt[i + 2];
        }


        currentOffset = m_shift;

        for (counterIndex = 0; ; counterIndex++) {

            curValue = CHARACTER_ENCODINGS[decodeRowResult.charAt(counterIndex)];
            for (i = 6; i >= 0; i--) {
                float m_range = counters[currentOffset + i];
                if (m_range < decodeRatios[(i & 1) + ((curValue & 1) << 1)] || m_range > curDecodeRatios[(i & 1) + ((curValue & 1) << 1)]) {
                    throw DecodeException.getInstance();
                }
                curValue = curValue >> 1;
            }

            if (counterIndex >= maxDecodeResult) {
                break;
            }

            currentOffset += 8;
        }


    }

    /**
     * Counting starts where getNextUnset(0) points, with that first run treated as white; a row
     * where it is at or past the size throws.
     */
    public final void setCounters(GeneralInfo row) throws DecodeException {
        counterLength = 0;

        int end = row.getNextUnset(0);
        int numBits = row.getSize();
        if (end >= numBits) {
            throw DecodeException.getInstance();
        }
        boolean isWhite = true;
        int count = 0;

        for (int i = end; i < numBits; i++) {
            // A pixel extends the current run while row.get(i) differs from isWhite; otherwise the
            // run is stored and a one-pixel run of the other colour begins.
            if (row.get(i) != isWhite) {
                count++;
            } else {
                addCounter(count);
                count = 1;
                isWhite = !isWhite;
            }
        }
        addCounter(count);
    }

    /**
     * Appends a run and doubles the array as soon as it is full, e.g. 80 to 160, so the next
     * append always has room.
     */
    public final void addCounter(int count) {

        counters[counterLength++] = count;

        if (counterLength >= counters.length) {
            int[] m_range = new int[counterLength << 1];
            System.arraycopy(counters, 0, m_range, 0, counterLength);
            counters = m_range;
        }
    }

    /**
     * Tries each bar; a start or stop character qualifies if it begins at the first bar or the
     * white run before it is at least half its seven-run width, e.g. 15 pixels for 30.
     */
    public final int findStartPattern() throws DecodeException {

        for (int i = 1; i < counterLength; i += 2) {

            int charOffset = decodeCharacter(i);

            if (charOffset == -1) {
                continue;
            }

            if (arrayContains(STARTEND_ENCODING, ALPHABET[charOffset])) {

                int patternSize = 0;
                for (int j = i; j < i + 7; j++) {
                    patternSize += counters[j];
                }

                if (i == 1 || counters[i - 1] >= patternSize / 2) {
                    return i;
                }
            }
        }
        throw DecodeException.getInstance();
    }

    public static boolean arrayContains(char[] array, char key) {
        if (array != null) {
            for (char c : array) {
                if (c == key) {
                    return true;
                }
            }

        }
        return false;
    }
}
