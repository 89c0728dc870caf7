/*
 * Tags two constants with a boolean that is true only for SENSITIVE, readable through the field or
 * through isSensitive.
 */
package unnamed;

public enum CaseSensitivity {
  SENSITIVE(true),
  INSENSITIVE(false);

  public final boolean isCaseSensitive;

  CaseSensitivity(final boolean isCaseSensitive) {
    this.isCaseSensitive = isCaseSensitive;
  }

  public boolean isSensitive() {
    return isCaseSensitive;
  }
}
