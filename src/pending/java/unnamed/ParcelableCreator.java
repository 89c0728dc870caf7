/*
 * Parcelable creator that rebuilds a ParcelableItem through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.Creator<ParcelableItem> {

    @Override public ParcelableItem createFromParcel(Parcel source) {
        return new ParcelableItem(source);
    }

    @Override public ParcelableItem[] newArray(int size) {
        return new ParcelableItem[size];
    }
}
