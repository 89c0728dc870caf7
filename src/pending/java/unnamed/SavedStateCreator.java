/*
 * Rebuilds SavedState objects from a Parcel, passing the supplied class loader or null, and
 * allocates SavedState arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedState> {

    @Override
    public SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new SavedState(in, loader, null);
    }

    @Override
    public SavedState createFromParcel(Parcel in) {
        // Without a loader argument, null is passed for the class loader.
        return new SavedState(in, null, null);
    }

    @Override
    public SavedState[] newArray(int size) {
        return new SavedState[size];
    }
}
