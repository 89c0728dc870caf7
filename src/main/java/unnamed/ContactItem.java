/*
 * Holds a contact's profile fields together with selection and request-progress flags, and
 * round-trips them through a Parcel. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them. Strings are written with writeString, booleans as single bytes
 * and the experience field as a generic value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactItem implements Parcelable {

  public String name;
  public String photo;
  public WorkExperience2 experience;
  public String country;
  public String city;
  public boolean hasSolaborateAccount;
  public boolean isSelected;
  public String email;
  public int userId;
  public boolean requestSent;
  public boolean requestBeingSent;
  /**
   * A placeholder marker that defaults to false and is carried through parcelling like the other
   * flags.
   */
  public boolean emptyItem = false;

  public ContactItem() {
  }

  public void toggleSelected() {
    this.isSelected = !isSelected;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(name);
    parcel.writeString(photo);
    // writeValue allows a null experience, and the matching read passes WorkExperience2's class loader.
    parcel.writeValue(experience);
    parcel.writeString(country);
    parcel.writeString(city);
    parcel.writeByte((byte) (hasSolaborateAccount ? 1 : 0));
    parcel.writeByte((byte) (isSelected ? 1 : 0));
    parcel.writeString(email);
    parcel.writeInt(userId);
    // requestBeingSent is written before requestSent, the reverse of their declaration order; the
    // Parcel constructor reads them in the same order.
    parcel.writeByte((byte) (requestBeingSent ? 1 : 0));
    parcel.writeByte((byte) (requestSent ? 1 : 0));
    parcel.writeByte((byte) (emptyItem ? 1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<ContactItem> CREATOR = new ContactItemCreator();

  /**
   * Reads fields in writeToParcel order; each boolean is true for any non-zero byte.
   */
  public ContactItem(Parcel in) {
    name = in.readString();
    photo = in.readString();
    experience = (WorkExperience2) in.readValue(WorkExperience2.class.getClassLoader());
    country = in.readString();
    city = in.readString();
    hasSolaborateAccount = in.readByte() != 0;
    isSelected = in.readByte() != 0;
    email = in.readString();
    userId = in.readInt();
    requestBeingSent = in.readByte() != 0;
    requestSent = in.readByte() != 0;
    emptyItem = in.readByte() != 0;
  }
}
