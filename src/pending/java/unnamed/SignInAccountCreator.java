/*
 * Rebuilds SignInAccount objects from a parcel by reading tagged fields up to the end position
 * given by the object header, then handing them to the SignInAccount constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

public final class SignInAccountCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Despite its name, this holds the end position the loop reads up to, not a field header.
        int header = ParcelReader.validateObjectHeader(parcel);
        // Ids 4 and 8 are strings and 7 is a GoogleSignInAccount; other ids are skipped. Missing
        // strings stay empty rather than null, and a missing account stays null.
        String mAccountName = "";
        GoogleSignInAccount mGoogleSignInAccount = null;
        String mAuthorizationCode = "";
        while (parcel.dataPosition() < header) {
            int next = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(next)) {
                case 4:
                    mAccountName = ParcelReader.createString(parcel, next);
                    break;
                case 7:
                    mGoogleSignInAccount = ParcelReader.createParcelable(parcel, next, GoogleSignInAccount.CREATOR);
                    break;
                case 8:
                    mAuthorizationCode = ParcelReader.createString(parcel, next);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, next);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, header);
        return new SignInAccount(mAccountName, mGoogleSignInAccount, mAuthorizationCode);
    }

    @Override
    public final Object[] newArray(int n) {
        return new SignInAccount[n];
    }
}
