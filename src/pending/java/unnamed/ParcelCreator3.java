/*
 * Rebuilds a StatusResult from a parcel written as tagged fields. ParcelReader gives the end
 * position and each field header: field 1 becomes statusCode, 2 becomes status and 3 becomes the
 * Bundle, and other ids are skipped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator3 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int endPos = ParcelReader.readEndPosition(parcel);
        int statusCode = 0;
        Bundle statusMsg = null;
        int status = 0;
        // Fields may arrive in any order; absent ones keep 0 or null.
        while (parcel.dataPosition() < endPos) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                statusCode =ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                status = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 3) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                statusMsg = ParcelReader.readBundle(parcel, header);
            }
        }
        // Moves the parcel to endPos regardless of where the last field read left it.
        ParcelReader.skipToEnd(parcel, endPos);
        return new StatusResult(statusCode, status, statusMsg);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResult[size];
    }
}
