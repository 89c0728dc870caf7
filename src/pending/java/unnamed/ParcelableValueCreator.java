/*
 * Parcelable creator that rebuilds a ParcelableValue through its Parcel constructor and allocates
 * ParcelableValue arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableValueCreator implements Parcelable.Creator<ParcelableValue> {
    @Override
    public ParcelableValue createFromParcel(Parcel parcel) {
        return new ParcelableValue(parcel);
    }

    @Override
    public ParcelableValue[] newArray(int i) {
        return new ParcelableValue[i];
    }
}
