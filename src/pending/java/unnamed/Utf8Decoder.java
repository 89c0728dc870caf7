package unnamed;

/**
 * Static helpers that decode UTF-8 {@code byte} sequences into {@code char} sequences.
 */
public final class Utf8Decoder {
  public static boolean isAscii(byte b) {
    return isAsciiByte(b);
  }

  public static void writeAscii(byte b, char[] resultArr, int resultPos) {
    resultArr[resultPos] = (char) b;
  }

  public static boolean isAsciiByte(byte b) {
    // Bytes are signed in Java, so 0x00 to 0x7F are non-negative and every byte with the high bit
    // set is negative.
    return b >= 0;
  }

  /**
   * Callers must rule out ASCII first: in signed terms every byte from 0x80 to 0xDF is below
   * (byte) 0xE0, which is -32.
   */
  public static boolean isTwoByteLead(byte b) {
    return b < (byte) 0xE0;
  }

  public static boolean isThreeByteLead(byte b) {
    // Likewise true for 0x80 to 0xEF, so this test is meaningful only after isTwoByteLead has
    // returned false.
    return b < (byte) 0xF0;
  }

  public static boolean isNotContinuation(byte b) {
    // Continuation bytes 0x80 to 0xBF are -128 to -65 signed; anything greater, ASCII included, is
    // not a continuation.
    return b > (byte) 0xBF;
  }

  public static void writeTwoByte(byte b1, byte b2, char[] resultArr, int resultPos) throws InvalidDataException {
    // Leads below 0xC2 are rejected. 0xC0 and 0xC1 only give overlong forms, and 0x80 to 0xBF are
    // continuations.
    if (b1 < (byte) 0xC2 || isNotContinuation(b2)) {
      throw InvalidDataException.invalidUtf8();
    }
    // Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
    resultArr[resultPos] =
        (char) ((b1 & 0x1F) << 6 | b2 & 0x3F);
  }

  /**
   * Writes a three-byte sequence to {@code resultArr} at {@code resultPos}.
   *
   * @throws InvalidDataException if the sequence is not valid UTF-8.
   */
  public static void writeThreeByte(
      byte b1, byte b2, byte b3, char[] resultArr, int resultPos) throws InvalidDataException {
    // Simultaneous checks to see if any of the three bytes are invalid.
    if (isNotContinuation(b2)
        || (b1 == (byte) 0xE0 & b2 < (byte) 0xA0)
        || (b1 == (byte) 0xED & b2 >= (byte) 0xA0)
        || isNotContinuation(b3)) {
      // Reached when a continuation is bad, when E0 is followed by b2 below 0xA0 (an overlong
      // form), or when ED is followed by b2 of 0xA0 or above, which would encode a surrogate D800
      // to DFFF.
      throw InvalidDataException.invalidUtf8();
    }
    // Example: E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
    resultArr[resultPos] =
        (char)
            ((b1 & 0x0F) << 12
                | (b2 & 0x3F) << 6
                | (b3 & 0x3F));
  }

  /**
   * Writes a four-byte sequence to {@code resultArr} starting at {@code resultPos}, resulting in
   * the writing of two chars (a surrogate pair).
   *
   * @throws InvalidDataException if the sequence is not valid UTF-8.
   */
  public static void writeFourByte(
      byte b1, byte b2, byte b3, byte b4, char[] resultArr, int resultPos) throws InvalidDataException {
    // Simultaneous checks to see if any of the bytes are invalid.
    if (isNotContinuation(b2)
        || ((b1 << 28) + (b2 - (byte) 0x90)) >> 30 != 0
        || isNotContinuation(b3)
        || isNotContinuation(b4)) {
      // Reached when a continuation is bad, when F0 is followed by b2 below 0x90 (an overlong
      // form), when F4 is followed by b2 of 0x90 or above (past U+10FFFF), or when the lead is
      // above F4. This keeps codepoint within 0x10000 to 0x10FFFF.
      throw InvalidDataException.invalidUtf8();
    }
    int codepoint =
        ((b1 & 0x07) << 18)
            | ((b2 & 0x3F) << 12)
            | ((b3 & 0x3F) << 6)
            | (b4 & 0x3F);
    // Example: U+1F600 gives (0x1F600 >>> 10) + 0xD800 - 0x40 = 0xD83D here and 0xDC00 + 0x200 =
    // 0xDE00 next.
    resultArr[resultPos] =
        (char) ((codepoint >>> 10) + Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >>> 10));
    // resultPos + 1 must be inside the array. Otherwise the high surrogate is already written when
    // the second store throws.
    resultArr[resultPos + 1] =
        (char) (Character.MIN_LOW_SURROGATE + (codepoint & 0x3FF));
  }


  public static boolean isTwoByteLeadAlt(byte b) {
    return isTwoByteLead(b);
  }


  public static boolean isThreeByteLeadAlt(byte b) {
    return isThreeByteLead(b);
  }


  public static void putAscii(byte b, char[] resultArr, int resultPos) {
    writeAscii(b, resultArr, resultPos);
  }

  /** Decodes two bytes of input to a {@code char} provided there is enough space left in the array. */
  public static void putTwoByte(byte b1, byte b2, char[] resultArr, int resultPos) throws InvalidDataException {
    writeTwoByte(b1, b2, resultArr, resultPos);
  }

  /**
   * Decodes three bytes of input to a {@code char} provided there is enough space left in the array
   * starting at resultPos.
   */
  public static void putThreeByte(
      byte b1, byte b2, byte b3, char[] resultArr, int resultPos) throws InvalidDataException {
    writeThreeByte(b1, b2, b3, resultArr, resultPos);
  }

  /**
   * Decodes four bytes of input to two chars at {@code resultArr} starting at {@code
   * resultPos}. There should be at least two-chars worth of space left in the array starting at
   * resultPos.
   */
  public static void putFourByte(
      byte b1, byte b2, byte b3, byte b4, char[] resultArr, int resultPos) throws InvalidDataException {
    writeFourByte(b1, b2, b3, b4, resultArr, resultPos);
  }

}
