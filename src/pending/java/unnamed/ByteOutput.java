package unnamed;

/**
 * Writes into a fixed-size byte array that is wrapped without copying on {@link #build}.
 */
public final class ByteOutput {
  public final byte[] buffer;
  public final CodedStream writer;

  public ByteOutput(int size) {
    buffer = new byte[size];
    writer = CodedStream.newInstance(buffer);
  }

  public ByteString build() {
      // The constructor's size must equal the exact encoded length; build checks the writer before
      // wrapping the buffer.
      writer.checkNoSpaceLeft();
      return new ByteArrayBytes(buffer);
  }


  public CodedStream getWriter() {
    return writer;
  }
}
