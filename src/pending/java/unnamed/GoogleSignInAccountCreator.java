/*
 * Rebuilds a GoogleSignInAccount from a Parcel. Locals for twelve values start at null or zero. A
 * loop that runs up to an end position assigns the value that matches each case number from 1 to
 * 12, and the constructor then receives the values in case-number order. newArray supplies typed
 * arrays, since the class implements the raw Parcelable.Creator contract.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      int end = bP.b(parcel);
      String stringField2 = null;
      String stringField3 = null;
      String stringField4 = null;
      String stringField5 = null;
      Uri uriField6 = null;
      String stringField7 = null;
      String stringField9 = null;
      ArrayList scopeList = null;
      String stringField11 = null;
      String stringField12 = null;
      // Any value whose case never appears keeps these defaults, so a parcel with no case 8 gives
      // 0L, and one with no case 1 gives 0.
      long longField8 = 0L;
      int intField1 = 0;

      // Reading stops once the data position reaches end. If a case number occurs twice, the later
      // assignment overwrites the earlier value.
      while(parcel.dataPosition() < end) {
         int header = bP.a(parcel);
         switch(bP.a(header)) {
         case 1:
            intField1 = bP.m(parcel, header);
            break;
         case 2:
            stringField2 = bP.c(parcel, header);
            break;
         case 3:
            stringField3 = bP.c(parcel, header);
            break;
         case 4:
            stringField4 = bP.c(parcel, header);
            break;
         case 5:
            stringField5 = bP.c(parcel, header);
            break;
         case 6:
            uriField6 = bP.a(parcel, header, Uri.CREATOR);
            break;
         case 7:
            stringField7 = bP.c(parcel, header);
            break;
         case 8:
            longField8 = bP.n(parcel, header);
            break;
         case 9:
            stringField9 = bP.c(parcel, header);
            break;
         case 10:
            scopeList = bP.c(parcel, header, Scope.CREATOR);
            break;
         case 11:
            stringField11 = bP.c(parcel, header);
            break;
         case 12:
            stringField12 = bP.c(parcel, header);
            break;
         default:
            // unknown field ids are skipped
            bP.q(parcel, header);
         }
      }

      bP.f(parcel, end);
      return new GoogleSignInAccount(intField1, stringField2, stringField3, stringField4, stringField5, uriField6, stringField7, longField8, stringField9, scopeList, stringField11, stringField12);
   }

   public final Object[] newArray(int size) {
      // Elements start as null, as in any new Java object array.
      return new GoogleSignInAccount[size];
   }
}
