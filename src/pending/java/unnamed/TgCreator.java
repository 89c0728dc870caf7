/*
 * Parcelable creator for ChapterTocFrame: rebuilds one instance from a parcel through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TgCreator implements Parcelable.Creator<ChapterTocFrame> {

  @Override
  public ChapterTocFrame createFromParcel(Parcel in) {
    return new ChapterTocFrame(in);
  }

  @Override
  public ChapterTocFrame[] newArray(int size) {
    return new ChapterTocFrame[size];
  }

}
