/*
 * ID3 picture frame with id "APIC", holding a MIME type, description, picture type and raw image
 * bytes. Equality and hashing cover all four values and compare the bytes by content.
 * writeToParcel and the Parcel constructor handle the same four values in the same order, so a
 * round trip through a Parcel yields an equal frame.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * APIC frame.
 */
public final class ApicFrame extends Id3Frame {

  /**
   * CREATOR lets Android rebuild frames from a Parcel and pairs with writeToParcel.
   */
  public static final Parcelable.Creator<ApicFrame> CREATOR = new ApicFrameCreator();

  public final String mimeType;
  public final String description;
  public final int pictureType;
  public final byte[] pictureData;

  public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
    super("APIC");
    this.mimeType = mimeType;
    this.description = description;
    this.pictureType = pictureType;
    this.pictureData = pictureData;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    ApicFrame other = (ApicFrame) obj;
    // Arrays.equals compares the picture bytes element by element, so two separate arrays with the
    // same content match.
    return pictureType == other.pictureType
        && Util.areEqual(mimeType, other.mimeType)
        && Util.areEqual(description, other.description)
        && Arrays.equals(pictureData, other.pictureData);
  }

  @Override
  public int hashCode() {
    // Mixes the same fields that equals compares, with null strings contributing 0, so equal
    // frames produce equal hashes.
    int result = 17;
    result = 31 * result + pictureType;
    result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(pictureData);
    return result;
  }

  // Parcelable implementation.

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order here must match the reads in the Parcel constructor. A null string or array is
    // written as a null marker and read back as null.
    dest.writeString(mimeType);
    dest.writeString(description);
    dest.writeInt(pictureType);
    dest.writeByteArray(pictureData);
  }

  public ApicFrame(Parcel in) {
    super("APIC");
    mimeType = in.readString();
    description = in.readString();
    pictureType = in.readInt();
    pictureData = in.createByteArray();
  }

}
