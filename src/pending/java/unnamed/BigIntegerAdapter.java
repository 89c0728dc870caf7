/*
 * Reads and writes BigInteger values. When the peeked token is Mya.NULL it is consumed and null is
 * returned; otherwise the token text is parsed, and a parse failure is wrapped in Hwa.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class BigIntegerAdapter extends Mwa<BigInteger> {
  @Override
  public BigInteger a(Lya in) throws IOException {
    if (in.H() == Mya.NULL) {
      in.E();
      return null;
    } else {
      try {
        return new BigInteger(in.F());
      } catch (NumberFormatException e) {
        throw new Hwa(e);
      }
    }
  }

  @Override
  public void a(Nya out, BigInteger value) throws IOException {
    out.a(value);
  }
}
