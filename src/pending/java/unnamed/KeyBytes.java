/*
 * Passes a 25-byte prefix copy to the base key; getBytes returns the full array as given.
 */
package unnamed;

import java.util.Arrays;

public final class KeyBytes extends BaseKey {

  public final byte[] bytes;

  public KeyBytes(byte[] fullKey) {
    // A key shorter than 25 bytes is zero-padded in this prefix by copyOfRange.
    super(Arrays.copyOfRange(fullKey, 0, 25));
    this.bytes = fullKey;
  }

  @Override
  public final byte[] getBytes() { return this.bytes; }
}
