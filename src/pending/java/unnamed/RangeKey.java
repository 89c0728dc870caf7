package unnamed;

/** A range between two points with an attached value. */
public final class RangeKey {
  public final RangePoint start;
  public final RangePoint end;
  public final RangeValue value;
  /**
   * Not part of equals or hashCode, so keys differing only here compare equal.
   */
  public final boolean inclusive;

  public RangeKey(RangePoint start, RangePoint end, RangeValue value, boolean inclusive) {
    this.start = start;
    this.end = end;
    this.value = value;
    this.inclusive = inclusive;
  }

  /**
   * Return wrapped value for this range.
   *
   * @return The value attached to this range.
   */
  public RangeValue getValue() {
    return value;
  }

  /**
   * The start of the range.
   *
   * @return The start of the range.
   */
  public RangePoint getStart() {
    return start;
  }

  /**
   * The end of the range. May be null if {@link #isOpenEnded()} is true.
   *
   * @return The end of the range or null.
   */
  public RangePoint getEnd() {
    return end;
  }

  /**
   * Indicates whether or not this is an open-ended range.
   *
   * @return True if this range is open-ended, false otherwise.
   */
  public boolean isOpenEnded() {
    return end == null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof RangeKey)) {
      return false;
    }

    RangeKey that = (RangeKey) o;
    return equalsNullSafe(start, that.start) && equalsNullSafe(end, that.end) &&
        equalsNullSafe(value, that.value);
  }

  @Override
  public int hashCode() {
    // XOR of the three hashes. When start and end hash alike they cancel, leaving only the value's
    // hash, e.g. 5 ^ 5 ^ 9 = 9.
    return hashCodeNullSafe(start) ^ hashCodeNullSafe(end) ^ hashCodeNullSafe(value);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("[ ");
    builder.append(start);
    builder.append(" , ");
    builder.append(end);
    builder.append(" : ");
    // The value is printed through intValue, not its own toString.
    builder.append(value == null ? "null" : Integer.valueOf(value.intValue()));
    builder.append(" ]");
    return builder.toString();
  }

  /**
   * Null equals only null; otherwise a.equals(b) decides.
   */
  public static boolean equalsNullSafe(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  public static int hashCodeNullSafe(Object o) {
    return o == null ? 0 : o.hashCode();
  }
}
