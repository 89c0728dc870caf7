/*
 * Rebuilds AuthAccountInfo objects from a parcel by reading tagged fields up to the end position
 * given by the object header, then passing them to the constructor.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AuthAccountInfoCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new AuthAccountInfo[size];
    }


    /**
     * Field ids 1 and 3 are ints, 2 is an Account and 4 is a GoogleSignInAccount, and unknown ids
     * are skipped. Fields missing from the parcel keep their defaults of 0 or null, and a repeated
     * id overwrites the earlier value.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int mVersionCode = 0;
        Account mAccount = null;
        int mURLConnection = 0;
        GoogleSignInAccount mGoogleSignInAccount = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    mVersionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    mAccount = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    mURLConnection = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    mGoogleSignInAccount = ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Runs only after the loop has consumed fields up to end, with that same end position.
        ParcelReader.ensureAtEnd(parcel, end);
        return new AuthAccountInfo(mVersionCode, mAccount, mURLConnection, mGoogleSignInAccount);
    }
}
