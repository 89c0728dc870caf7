package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the profile update (V11Service PUT "profile"): the profile fields as the server stored
 * them; no entity data means the update failed.
 */
public class ChangeNameResponse {

    @SerializedName("EditProfileEntityData")
    private EditProfileEntityData editProfileEntityData;

    public EditProfileEntityData getEditProfileEntityData() {
        return editProfileEntityData;
    }

    public static class EditProfileEntityData {
        @SerializedName("FirstName")
        public String firstName;
        @SerializedName("LastName")
        public String lastName;
        @SerializedName("MiddleName")
        public String middleName;
        @SerializedName("City")
        public String city;
        @SerializedName("BirthDate")
        private String birthdate;
        @SerializedName("Address")
        public String address;
        @SerializedName("ZipCode")
        public String zipCode;
        @SerializedName("IdCountry")
        public Integer idCountry;

        public String getBirthdate() {
            return birthdate;
        }
    }
}
