/*
 * Rebuilds ParcelState instances through their Parcel constructor and gives the Parcelable
 * framework typed arrays of null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * parcel creator for ParcelState
 */
public final class ParcelStateCreator implements Parcelable.Creator<ParcelState> {

	@Override
	public ParcelState createFromParcel(Parcel source) {
		return new ParcelState(source);
	}

	@Override
	public ParcelState[] newArray(int size) {
		return new ParcelState[size];
	}

}
