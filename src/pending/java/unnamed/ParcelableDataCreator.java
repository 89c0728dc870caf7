/*
 * Rebuilds ParcelHolder.ParcelableData from a Parcel through its Parcel constructor, and makes
 * typed arrays of the requested size for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for {@link ParcelHolder.ParcelableData} instances.
 */
public final class ParcelableDataCreator implements Parcelable.Creator<ParcelHolder.ParcelableData> {

	@Override
	public ParcelHolder.ParcelableData createFromParcel(Parcel source) {
		return new ParcelHolder.ParcelableData(source);
	}

	@Override
	public ParcelHolder.ParcelableData[] newArray(int size) {
		return new ParcelHolder.ParcelableData[size];
	}

}
