/*
 * Rebuilds a TokenData from a Parcel by reading an object header that gives the end position, then
 * reading tagged fields until that end. Each field header carries an id from 1 to 7 that selects
 * which local is filled, and unknown ids are skipped. Missing fields keep their defaults of null,
 * 0 or false. ensureAtEnd is called with the end position afterwards, and newArray supplies typed
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.TokenData;

import java.util.ArrayList;

public final class TokenDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String token = null;
        Long expirationTimeSecs = null;
        ArrayList<String> grantedScopes = null;
        String scopeData = null;
        int versionCode = 0;
        boolean isCached = false;
        boolean isSnowballed = false;
        // A field id seen twice is simply overwritten, so the last occurrence wins.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    token = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    expirationTimeSecs = ParcelReader.readLongObject(parcel, header);
                    break;
                case 4:
                    isCached = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    isSnowballed = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    grantedScopes = ParcelReader.createStringList(parcel, header);
                    break;
                case 7:
                    scopeData = ParcelReader.createString(parcel, header);
                    break;
                default:
                    // Skipping by the header keeps later fields aligned when the parcel contains
                    // ids this reader does not know.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new TokenData(versionCode, token, expirationTimeSecs, isCached, isSnowballed, grantedScopes, scopeData);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenData[size];
    }
}
