/*
 * Recreates LinearLayoutManager.d objects from a parcel by delegating to that class's Parcel
 * constructor, and allocates typed arrays of it for Android's Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class SavedStateCreator2 implements Parcelable.Creator<LinearLayoutManager.d> {

    @Override
    public LinearLayoutManager.d createFromParcel(Parcel parcel) {
        return new LinearLayoutManager.d(parcel);
    }

    @Override
    public LinearLayoutManager.d[] newArray(int size) {
        return new LinearLayoutManager.d[size];
    }
}
