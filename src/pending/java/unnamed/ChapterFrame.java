/*
 * Immutable chapter entry under the id CHAP: a chapter id, start and end offsets, start and end
 * times in milliseconds, and nested sub-frames. It round-trips through a Parcel; writeToParcel and
 * the Parcel constructor use the same field order and write the sub-frame count before the
 * sub-frames.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Chapter frame.
 */
public final class ChapterFrame extends NamedValue {

  public static final Parcelable.Creator<ChapterFrame> CREATOR =
      new ChapterFrameCreator();

  public final String chapterId;
  public final int startOffset;
  public final int endOffset;
  public final long startTimeMs;
  public final long endTimeMs;
  public final NamedValue[] subFrames;

  public ChapterFrame(String chapterId, int startOffset, int endOffset, long startTimeMs,
      long endTimeMs, NamedValue[] subFrames) {
    super("CHAP");
    this.chapterId = chapterId;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
    this.subFrames = subFrames;
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; changing one side alone would
   * misread every later field.
   */
  public ChapterFrame(Parcel in) {
    super("CHAP");
    chapterId = in.readString();
    startOffset = in.readInt();
    endOffset = in.readInt();
    startTimeMs = in.readLong();
    endTimeMs = in.readLong();
    // The count written by writeToParcel sizes the array; a count of 0 gives an empty array.
    int subFrameCount = in.readInt();
    subFrames = new NamedValue[subFrameCount];
    for (int i = 0; i < subFrameCount; i++) {
      subFrames[i] = in.readParcelable(NamedValue.class.getClassLoader());
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    ChapterFrame other = (ChapterFrame) obj;
    // Arrays.equals compares sub-frames element by element, so two frames with distinct but equal
    // sub-frame arrays are equal.
    return startOffset == other.startOffset
        && endOffset == other.endOffset
        && startTimeMs == other.startTimeMs
        && endTimeMs == other.endTimeMs
        && Util.areEqual(chapterId, other.chapterId)
        && Arrays.equals(subFrames, other.subFrames);
  }

  @Override
  public int hashCode() {
    // Sub-frames are left out of the hash, which still keeps equal frames' hashes equal. The long
    // times are cast to int and keep only their low 32 bits, so 4294967297 ms hashes like 1.
    int result = 17;
    result = 31 * result + (int) startOffset;
    result = 31 * result + (int) endOffset;
    result = 31 * result + (int) startTimeMs;
    result = 31 * result + (int) endTimeMs;
    result = 31 * result + (chapterId != null ? chapterId.hashCode() : 0);
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(chapterId);
    dest.writeInt(startOffset);
    dest.writeInt(endOffset);
    dest.writeLong(startTimeMs);
    dest.writeLong(endTimeMs);
    // The length goes first so the Parcel constructor knows how many sub-frames follow.
    dest.writeInt(subFrames.length);
    for (NamedValue subFrame : subFrames) {
      dest.writeParcelable(subFrame, 0);
    }
  }
}
