/*
 * Rebuilds an IntentHolder from a parcel laid out as tagged fields, reading two ints and an Intent
 * under field ids 1, 2 and 3. Unknown ids are skipped, so a parcel that carries extra fields can
 * still be read.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentParcelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // The object's end offset bounds the loop, and reading stops once the parcel's data
        // position reaches it.
        int end = ParcelReader.getObjectEnd(parcel);
        // A field that is absent from the parcel keeps its default here: 0, 0 or a null Intent.
        int secondValue = 0;
        Intent intent = null;
        int firstValue = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    firstValue = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    secondValue = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    intent = ParcelReader.readParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new IntentHolder(firstValue, secondValue, intent);
    }

    public final Object[] newArray(int size) {
        // Returns an array of the holder type in which every slot is null.
        return new IntentHolder[size];
    }
}
