package unnamed;

import android.util.Log;

public final class DoubleFlag extends fW {
  public DoubleFlag(oW flagFactory, String name, Double defaultValue, boolean usePrimaryOnly) {
    super(flagFactory, name, defaultValue, true, null);
  }
  @Override
  public final Object a(Object obj) {
    return toDouble(obj);
  }

  /**
   * Accepts a Double as is, widens a Float and parses a String, so "1.5" gives 1.5. An Integer,
   * null or unparsable text logs the flag name and value and yields null.
   */
  public final Double toDouble(Object obj) {
    if (obj instanceof Double) {
      return (Double) obj;
    }
    if (obj instanceof Float) {
      return Double.valueOf(((Float) obj).doubleValue());
    }
    if (obj instanceof String) {
      try {
        return Double.valueOf(Double.parseDouble((String) obj));
      } catch (NumberFormatException e) {
      }
    }
    String flagName = super.b();
    String value = String.valueOf(obj);
    // 27 is the combined length of the two literals, 25 plus 2, so the builder starts with exactly
    // the needed capacity.
    Log.e("PhenotypeFlag", new StringBuilder(String.valueOf(flagName).length() + 27 + String.valueOf(value).length()).append("Invalid double value for ").append(flagName).append(": ").append(value).toString());
    return null;
  }
}
