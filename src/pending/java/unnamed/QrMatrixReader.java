package unnamed;

/**
 * This class attempts to find and extract bits from a data mask.
 */
public final class QrMatrixReader {

  public final BitMatrix matrix;
  public boolean mirrored;
  public Version version;
  public FormatInformation formatInfo;

  /**
   * Accepts only square-code sizes of at least 21 modules that are 1 more than a multiple of 4
   * (21, 25, 29, ...); anything else throws. Only the height is checked.
   */
  public QrMatrixReader(BitMatrix matrix) throws StacklessException {
    int dimension = matrix.getHeight();
    // For example, 25 & 3 == 1 passes, while 24 & 3 == 0 is rejected.
    if (dimension < 21 || (dimension & 0x03) != 1) {
      throw StacklessException.getInstance();
    }
    this.matrix = matrix;
  }

  /**
   * The result is cached in formatInfo and cleared by setMirrored. Each copy yields 15 bits, one
   * bit shifted in per module read.
   */
  public FormatInformation readFormatInfo() throws StacklessException {
    if (formatInfo != null) {
      return formatInfo;
    }

    // Read top-left format info bits
    int formatInfoBits1 = 0;
    for (int i = 0; i < 6; i++) {
      formatInfoBits1 = accumulateBit(i, 8, formatInfoBits1);
    }
    // .. and skip a bit in the timing pattern ...
    formatInfoBits1 = accumulateBit(7, 8, formatInfoBits1);
    formatInfoBits1 = accumulateBit(8, 8, formatInfoBits1);
    formatInfoBits1 = accumulateBit(8, 7, formatInfoBits1);
    // .. and skip a bit in the timing pattern ...
    for (int j = 5; j >= 0; j--) {
      formatInfoBits1 = accumulateBit(8, j, formatInfoBits1);
    }

    // Read the top-right/bottom-left pattern
    int dimension = matrix.getHeight();
    int formatInfoBits2 = 0;
    // The second copy is 7 bits read up row 8 from the far edge (dimension-1 down to dimension-7),
    // then 8 bits read down column 8 from dimension-8. That is 15 bits, matching the first copy.
    int jMin = dimension - 7;
    for (int j = dimension - 1; j >= jMin; j--) {
      formatInfoBits2 = accumulateBit(8, j, formatInfoBits2);
    }
    for (int i = dimension - 8; i < dimension; i++) {
      formatInfoBits2 = accumulateBit(i, 8, formatInfoBits2);
    }

    // A null decode leaves formatInfo null, so a later call reads the matrix again before
    // throwing.
    formatInfo = FormatInformation.decodeFormatInformation(formatInfoBits1, formatInfoBits2);
    if (formatInfo != null) {
      return formatInfo;
    }
    throw StacklessException.getInstance();
  }

  public Version readVersion() throws StacklessException {
    if (version != null) {
      return version;
    }

    int dimension = matrix.getHeight();

    // For example, a 45-module matrix gives (45-17)/4 = 7. Sizes up to version 6 carry no version
    // block, so the number is trusted from the size alone and not cached.
    int provisionalVersion = (dimension - 17) / 4;
    if (provisionalVersion <= 6) {
      return Version.getVersionForNumber(provisionalVersion);
    }

    // Read top-right version info: 3 wide by 6 tall
    int versionBits = 0;
    // The block spans columns dimension-11 to dimension-9, three wide, over rows 0 to 5, giving 18
    // bits.
    int ijMin = dimension - 11;
    for (int j = 5; j >= 0; j--) {
      for (int i = dimension - 9; i >= ijMin; i--) {
        versionBits = accumulateBit(i, j, versionBits);
      }
    }

    Version theParsedVersion = Version.decodeVersionInformation(versionBits);
    // A decoded version is accepted only if its size matches this matrix; otherwise the second
    // copy is tried.
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      version = theParsedVersion;
      return version;
    }

    // Hmm, failed. Try bottom left: 6 wide by 3 tall
    versionBits = 0;
    for (int i = 5; i >= 0; i--) {
      for (int j = dimension - 9; j >= ijMin; j--) {
        versionBits = accumulateBit(i, j, versionBits);
      }
    }

    theParsedVersion = Version.decodeVersionInformation(versionBits);
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      version = theParsedVersion;
      return version;
    }
    throw StacklessException.getInstance();
  }

  /**
   * Shifts bits left by one and appends the module at (i, j). When mirrored, the coordinates are
   * swapped, so the matrix is read transposed.
   */
  public final int accumulateBit(int i, int j, int bits) {
    if (mirrored ? matrix.get(j, i) : matrix.get(i, j)) {
      return (bits << 1) | 0x1;
    }
    return bits << 1;
  }

  /**
   * @return bytes encoded within the QR Code
   */
  public byte[] readCodewords() throws StacklessException {

    // Unmasking changes matrix in place; unmaskData applies the same mask again to restore it.
    FormatInformation formatInfo = readFormatInfo();
    Version version = readVersion();

    // Get the data mask for the format used in this QR Code. This will exclude
    // some bits from reading as we wind through the bit matrix.
    DataMask dataMask = DataMask.values()[formatInfo.getDataMask()];
    int dimension = matrix.getHeight();
    dataMask.unmaskBitMatrix(matrix, dimension);

    BitMatrix functionPattern = version.buildFunctionPattern();

    boolean readingUp = true;
    byte[] result = new byte[version.getTotalCodewords()];
    int resultOffset = 0;
    int currentByte = 0;
    int bitsRead = 0;
    // Read columns in pairs, from right to left
    for (int j = dimension - 1; j > 0; j -= 2) {
      // Column 6 holds the vertical timing pattern. The pair starting there shifts to columns 5
      // and 4, and every later pair stays one column lower.
      if (j == 6) {
        // Skip whole column with vertical alignment pattern;
        // saves time and makes the other code proceed more cleanly
        j--;
      }
      // Read alternatingly from bottom to top then top to bottom
      for (int count = 0; count < dimension; count++) {
        int i = readingUp ? dimension - 1 - count : count;
        for (int col = 0; col < 2; col++) {
          // Ignore bits covered by the function pattern
          if (!functionPattern.get(j - col, i)) {
            // Read a bit
            bitsRead++;
            currentByte <<= 1;
            if (matrix.get(j - col, i)) {
              currentByte |= 1;
            }
            // If we've made a whole byte, save it off
            if (bitsRead == 8) {
              result[resultOffset++] = (byte) currentByte;
              bitsRead = 0;
              currentByte = 0;
            }
          }
        }
      }
      readingUp = !readingUp; // switch directions
    }
    // Trailing bits that never fill a whole byte are dropped. The byte count must equal the
    // version's total codewords exactly.
    if (resultOffset != version.getTotalCodewords()) {
      throw StacklessException.getInstance();
    }
    return result;
  }

  /**
   * Revert the mask removal done while reading the code words. The bit matrix should revert to its original state.
   */
  public void unmaskData() {
    if (formatInfo == null) {
      return;
    }

    DataMask dataMask = DataMask.values()[formatInfo.getDataMask()];
    int dimension = matrix.getHeight();
    dataMask.unmaskBitMatrix(matrix, dimension);
  }

  /**
   * Clears the cached version and format info, so both are read again with the new coordinate
   * order.
   */
  public void setMirrored(boolean mirrored) {
    this.version = null;
    this.formatInfo = null;
    this.mirrored = mirrored;
  }

  /**
   * Transposes in place. Flipping both (i, j) and (j, i) when they differ swaps them, and each
   * pair is visited once because j starts at i + 1.
   */
  public void mirrorMatrix() {
    // inline transpose matrix
    for (int i = 0; i < matrix.getWidth(); i++) {
      for (int j = i + 1; j < matrix.getHeight(); j++) {
        if (matrix.get(i, j) != matrix.get(j, i)) {
          matrix.flip(j, i);
          matrix.flip(i, j);
        }
      }
    }
  }

}
