/*
 * Output stream that discards every byte. The array writes only null-check their argument, and
 * write(int) does nothing.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
  @Override
  public final void write(byte[] bs)  {
    NullChecks.checkNotNull(bs);
  }

  @Override
  public final void write(byte[] bs, int off, int len) {
    NullChecks.checkNotNull(bs);
  }

  @Override
  public final String toString() {
    return "ByteStreams.nullOutputStream()";
  }

  @Override
  public final void write(int b) {
  }
}
