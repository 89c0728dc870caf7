/*
 * Rebuilds a GetServiceRequest from a parcel written as a run of tagged fields. createFromParcel
 * reads where the object ends, then loops over field headers. It sends each known field id to the
 * matching typed read and passes any other id to skipField. Fields can therefore come in any
 * order, and an absent field keeps its default. After the loop, checkEnd is called with the
 * recorded end. The collected values then go to the GetServiceRequest constructor, ordered by
 * field id.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class GetServiceRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // This is the data position where this object's fields stop. The loop runs only while the
        // position is below it, so it does not read into data that follows the object.
        int objectEnd = ParcelReader.readObjectEnd(parcel);
        // These defaults of 0, null and false are what the request receives for any field id
        // missing from the parcel.
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        String stringValue = null;
        IBinder binder = null;
        Scope[] scopes = null;
        Bundle extras = null;
        Account account = null;
        Feature[] features = null;
        Feature[] otherFeatures = null;
        boolean flag = false;
        while (parcel.dataPosition() < objectEnd) {
            // Each header is handed to the read that follows, which uses it to read that one
            // field's value.
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    thirdInt = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    stringValue = ParcelReader.readString(parcel, header);
                    break;
                case 5:
                    binder = ParcelReader.readBinder(parcel, header);
                    break;
                case 6:
                    scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    extras = ParcelReader.readBundle(parcel, header);
                    break;
                case 8:
                    account = ParcelReader.readTypedObject(parcel, header, Account.CREATOR);
                    break;
                // There is no case for id 9, so a field with that id goes to skipField like any
                // unknown id.
                case 10:
                    features = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 11:
                    otherFeatures = ParcelReader.readTypedArray(parcel, header, Feature.CREATOR);
                    break;
                case 12:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Skipping keeps the position moving past unknown fields, so the loop still
                    // reaches objectEnd.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, objectEnd);
        GetServiceRequest getServiceRequest = new GetServiceRequest(firstInt, secondInt, thirdInt, stringValue, binder, scopes, extras, account, features, otherFeatures, flag);
        return getServiceRequest;
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of GetServiceRequest of length i, as Parcelable.Creator requires.
        return new GetServiceRequest[i];
    }
}
