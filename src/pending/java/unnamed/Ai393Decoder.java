/*
 * Decodes a packed field into text: a GTIN, then "(393" followed by the value at position 48 and
 * ')', then a three-digit zero-padded value from position 50, then the field text decoded from
 * position 60.
 */
package unnamed;

public final class Ai393Decoder extends AiDecoder {
    public Ai393Decoder(GeneralInfo information) {
        super(information);
    }

    @Override
    public String decode() throws DecodeException, StacklessException {
        // Inputs shorter than 48 are rejected before any field is read.
        if (getInformation().getSize() < 48) {
            throw DecodeException.getInstance();
        }
        StringBuilder buffer = new StringBuilder();
        appendGtin(buffer, 8);
        int decsPlaces = getFieldDecoder().extractNumericValue(48, 2);
        buffer.append("(393");
        buffer.append(decsPlaces);
        buffer.append(')');
        int firstThreeDigits = getFieldDecoder().extractNumericValue(50, 10);
        // pad the value to three digits
        if (firstThreeDigits / 100 == 0) {
            buffer.append('0');
        }
        // Together with the check above, 7 becomes "007", 42 becomes "042" and 123 gets no
        // padding.
        if (firstThreeDigits / 10 == 0) {
            buffer.append('0');
        }
        buffer.append(firstThreeDigits);
        // Only the text part of the decoded result is kept.
        buffer.append(getFieldDecoder().decodeField(60, null).getText());
        return buffer.toString();
    }
}
