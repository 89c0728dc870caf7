/*
 * Rebuilds a DataHolder from a Parcel in header-delimited form. validateObjectHeader gives the end
 * position, and the loop reads field headers and dispatches on field id until that position.
 * Unknown ids are skipped, so extra fields are tolerated, and absent fields keep their defaults of
 * 0 or null. ensureAtEnd checks the final position before the holder is constructed.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

public final class DataHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Bundle metadata = null;
        int statusCode = 0;
        CursorWindow[] windows = null;
        String[] columns = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Ids 1 to 4 carry the columns, cursor windows, status code and metadata, and id 1000
            // carries the version code. Each case only assigns, so field order in the parcel does
            // not matter, and a repeated id keeps its last value.
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    columns = ParcelReader.createStringArray(parcel, header);
                    break;
                case 2:
                    windows = ParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
                    break;
                case 3:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    metadata = ParcelReader.createBundle(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        DataHolder holder = new DataHolder(versionCode, columns, windows, statusCode, metadata);
        holder.x();
        return holder;
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as DataHolder[] so arrays built by Parcel readers hold the right element type.
        return new DataHolder[size];
    }
}
