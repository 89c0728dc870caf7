/*
 * A Parcelable creator that rebuilds Feature objects from tagged parcel fields: a name, an int
 * version and a long version.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimedTextCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        // The array type is Feature, matching what createFromParcel returns.
        return new Feature[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String feature_name = null;
        int feature_version = 0;
        // Stays -1 when field 3 is absent, while a missing int version stays 0 and a missing name
        // stays null.
        long feature_long_version = -1L;
        int end = ParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    feature_name = ParcelReader.createString(parcel,  header);
                    break;
                case 2:
                    feature_version = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    feature_long_version = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new Feature(feature_name, feature_version, feature_long_version);
    }
}
