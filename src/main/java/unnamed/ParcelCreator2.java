/*
 * Rebuilds WorkExperience2 objects from a Parcel through their Parcel constructor and makes typed
 * arrays for Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator2 implements Parcelable.Creator<WorkExperience2> {
    @Override
    public final WorkExperience2 createFromParcel(Parcel parcel) {
        return new WorkExperience2(parcel);
    }

    @Override
    public final WorkExperience2[] newArray(int i) {
        // Slots start null for the caller to fill.
        return new WorkExperience2[i];
    }
}
