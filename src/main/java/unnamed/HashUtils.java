/*
 * Scrambles int hashes by multiplying, rotating left 15 bits and multiplying again; a null item
 * hashes from 0.
 */
package unnamed;

public final class HashUtils {

  public static int smearHash(int h) {
    // The compound assignment multiplies in long, then keeps only the low 32 bits as the int.
    h *= 0xcc9e2d51L;
    h = Integer.rotateLeft(h, 15);
    h *= 0x1b873593L;
    return h;
  }

  public static int hashObject(Object item) {
    return smearHash(item == null ? 0 : item.hashCode());
  }
}
