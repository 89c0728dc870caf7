/*
 * Holds an id, a byte payload and a microsecond timestamp, and copies them through a Parcel.
 * writeToParcel writes the timestamp, the id, the payload length and then the bytes, and the
 * Parcel constructor reads them back in that exact order, so both must change together.
 * readFromInput builds a chunk from a packet by taking a 4-byte unsigned id and then the remaining
 * size - 4 bytes as payload.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable {@link ParcelableEntry}. */
public final class ParcelableByteChunk extends ParcelableEntry {

  public static final Parcelable.Creator<ParcelableByteChunk> CREATOR = new ByteChunkCreator();

  public final long timestampUs;
  public final long id;
  public final byte[] payload;

  /**
   * The creator argument is ignored; it only gives the creator a distinct overload to call.
   */
  public ParcelableByteChunk(Parcel in, ByteChunkCreator creator) {
    this(in);
  }

  public ParcelableByteChunk(long id, byte[] payload, long pts) {
    this.timestampUs = pts;
    this.id = id;
    this.payload = payload;
  }

  public ParcelableByteChunk(Parcel in) {
    timestampUs = in.readLong();
    id = in.readLong();
    int length = in.readInt();
    // A length that is negative or larger than the bytes left in the parcel is rejected before the
    // array is allocated.
    if (length < 0 || length > in.dataAvail()) {
      throw new IllegalArgumentException("Invalid payload length: " + length);
    }
    payload = new byte[length];
    in.readByteArray(payload);
  }

  public static ParcelableByteChunk readFromInput(Packet2 input, int size, long ts) {
    // The 4-byte id must fit, so any size below 4 is rejected; for example, size 10 gives 4 bytes
    // of id and a 6-byte payload.
    if (size < 4) {
      throw new IllegalArgumentException("Invalid chunk size: " + size);
    }
    long id = input.readUnsignedInt();
    byte[] payload = new byte[size - 4];
    input.readBytes(payload, 0, payload.length);
    return new ParcelableByteChunk(id, payload, ts);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(timestampUs);
    dest.writeLong(id);
    dest.writeInt(payload.length);
    dest.writeByteArray(payload);
  }
}
