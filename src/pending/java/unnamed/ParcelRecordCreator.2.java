/*
 * Parcelable.Creator that rebuilds a ParcelRecord through its Parcel constructor and allocates
 * ParcelRecord arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelRecordCreator implements Parcelable.Creator {
    @Override
    @Deprecated
    public final Object createFromParcel(Parcel source) {
        return new ParcelRecord(source);
    }

    @Override
    @Deprecated
    public final Object[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
