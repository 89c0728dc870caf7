/*
 * Rebuilds StickyHeadersGridLayoutManager.SavedState from a Parcel through its Parcel constructor,
 * and newArray returns an array of the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.jay.widget.StickyHeadersGridLayoutManager;

public final class SavedStateCreator3 implements Parcelable.Creator<StickyHeadersGridLayoutManager.SavedState> {
  @Override
  public StickyHeadersGridLayoutManager.SavedState createFromParcel(Parcel in) {
    return new StickyHeadersGridLayoutManager.SavedState(in);
  }

  @Override
  public StickyHeadersGridLayoutManager.SavedState[] newArray(int size) {
    return new StickyHeadersGridLayoutManager.SavedState[size];
  }
}
