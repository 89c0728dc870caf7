/*
 * Parcelable creator that rebuilds SavedState4 through its Parcel constructor and creates typed
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator4 implements Parcelable.Creator<SavedState4> {
   @Override
   public SavedState4 createFromParcel(Parcel parcel) {
      return new SavedState4(parcel);
   }

   @Override
   public SavedState4[] newArray(int size) {
      return new SavedState4[size];
   }
}
