/*
 * UPC-E barcode decoder built on the UPC/EAN base reader. decodeMiddle reads six digits and
 * records which of them used G patterns as a parity bit mask. addParityDigits turns that mask into
 * the leading and trailing digits. checkChecksum expands the result to UPC-A form with expandUpcE
 * before running the parent check.
 */
package unnamed;

public final class UpcEReader extends UpcEanReader {
    /**
     * Passed as the pattern for finding the end guard in decodeEnd.
     */
    public static final int[] ODD_WEIGHTS = {1, 1, 1, 1, 1, 1};
    public static final int[][] PARITY_TABLE = {
            {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
            {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A},
    };

    public final int[] counters = new int[4];

    // Derives the leading and trailing digits from the parity pattern of the decoded digits
    public static void addParityDigits(StringBuilder builder, int parity)
            throws DecodeException {
        // The row index k becomes the leading digit and the column index b becomes the trailing
        // digit. A parity equal to PARITY_TABLE[1][3] gives "1" in front and "3" at the end; a
        // mask found in neither row throws DecodeException.
        for (int k = 0; k <= 1; k++) {
            for (int b = 0; b < 10; b++) {
                if (parity == PARITY_TABLE[k][b]) {
                    builder.insert(0, (char) ('0' + k));
                    builder.append((char) ('0' + b));
                    return;
                }
            }
        }

        throw DecodeException.getInstance();
    }

    @Override
    public boolean checkChecksum(String upce) throws StacklessException {
        return super.checkChecksum(expandUpcE(upce));
    }

    /**
     * The first character is copied, and the last of the next six digits chooses where zeros are
     * inserted. For example, "01234565" has digits "123456"; its last digit 6 takes the default
     * branch, giving "0" + "12345" + "0000" + "6" + check "5" = "012345000065".
     */
    public static String expandUpcE(String upce) {
        char[] upceChars = new char[6];
        upce.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(upceChars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars, 2, 3);
                break;
            case '3':
                result.append(upceChars, 0, 3);
                result.append("00000");
                result.append(upceChars, 3, 2);
                break;
            case '4':
                result.append(upceChars, 0, 4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            default:
                result.append(upceChars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }

        // The check character is appended only when the input has at least eight characters.
        if (upce.length() >= 8) {
            result.append(upce.charAt(7));
        }

        return result.toString();
    }

    @Override
    public int decodeMiddle(GeneralInfo row, int[] startGuardRange, StringBuilder result)
            throws DecodeException {

        // The counters array is shared across calls, so it is zeroed before each decode.
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.getSize();
        int rowOffset = startGuardRange[1];
        int lgPatternFound = 0;
        // Reads at most six digits and stops early if the row offset reaches the row end.
        for (int x = 0; x < 6 && rowOffset < end; x++) {
            int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.L_AND_G_PATTERNS);
            // bestMatch values of 10 and above mean a G pattern, so % 10 keeps only the digit
            // value.
            result.append((char) ('0' + bestMatch % 10));
            for (int counter : counters) {
                rowOffset += counter;
            }
            // Digit x sets bit 5 - x. A G pattern on the first digit sets 32, and one on the sixth
            // digit sets 1.
            if (bestMatch >= 10) {
                lgPatternFound |= 1 << (5 - x);
            }
        }

        // Adds the leading and trailing digits, then the offset after the last digit is returned
        // for decodeEnd.
        addParityDigits(result, lgPatternFound);
        return rowOffset;
    }

    @Override
    public int[] decodeEnd(GeneralInfo row, int rowOffset) throws DecodeException {
        // Searches from rowOffset for the end guard, starting on a white module.
        return UpcEanReader.findGuardPattern(row, rowOffset, true, ODD_WEIGHTS);
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_E;
    }
}
