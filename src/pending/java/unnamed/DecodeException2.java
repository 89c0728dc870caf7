/*
 * Decode failure carrying a message and, optionally, a cause, both passed to ChainedException.
 */
package unnamed;

public class DecodeException2 extends ChainedException {
    public DecodeException2(String str) {
        super(str);
    }

    public DecodeException2(String str, Throwable th) {
        super(str, th);
    }
}
