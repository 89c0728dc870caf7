/*
 * Parcelable.Creator for ParcelRecord. createFromParcel delegates to ParcelRecord's Parcel
 * constructor, and newArray allocates an empty typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelRecordCreator implements Parcelable.Creator<ParcelRecord> {
    @Override
    public ParcelRecord createFromParcel(Parcel source) {
        return new ParcelRecord(source);
    }

    @Override
    public ParcelRecord[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
