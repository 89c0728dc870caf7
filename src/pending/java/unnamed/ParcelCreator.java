/*
 * Parcelable creator that rebuilds a ParcelableEntry through its Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator<ParcelableEntry> {

    @Override
    public final ParcelableEntry createFromParcel(Parcel in) {
        return new ParcelableEntry(in);
    }

    @Override
    public final ParcelableEntry[] newArray(int i) {
        return new ParcelableEntry[0];
    }
}
