package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ContactItem; all reading is done by its Parcel constructor.
 */
public final class ContactItemCreator implements Parcelable.Creator<ContactItem> {
    @Override
    public final ContactItem createFromParcel(Parcel parcel) {
        return new ContactItem(parcel);
    }

    @Override
    public final ContactItem[] newArray(int i) {
        return new ContactItem[i];
    }
}
