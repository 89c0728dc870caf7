/*
 * Parcelable creator that reads a ServiceStatus from a safe-parcel by walking field headers up to
 * the object's end. Field 1 is the version code, field 2 a nested StatusDetails read through its
 * CREATOR, and fields 3 and 4 two binders. Any other field id is skipped.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ServiceStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        StatusDetails details = null;
        IBinder binder = null;
        IBinder secondBinder = null;
        // When field 1 is absent the version stays 1, and details and both binders stay null.
        int versionCode = 1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // The nested ifs test ids 1 to 4 in turn. Each branch reads its value and continues,
            // so a repeated id overwrites the earlier value.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                            continue;
                        }
                        // Field 4 becomes the last constructor argument and field 3, below, the
                        // one before it.
                        secondBinder = SafeParcelReader.readIBinder(parcel, header);
                        continue;
                    }
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    continue;
                }
                details = SafeParcelReader.createParcelable(parcel, header, StatusDetails.CREATOR);
                continue;
            }
            versionCode = SafeParcelReader.readInt(parcel, header);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ServiceStatus(versionCode, details, binder, secondBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ServiceStatus[size];
    }
}
