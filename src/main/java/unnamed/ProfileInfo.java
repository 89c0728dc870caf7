/*
 * Holds a person's address and name fields as Gson fills them from the JSON keys named by
 * SerializedName, such as Address, IdCountry and FirstName; each getter returns its public field
 * unchanged.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ProfileInfo {
    @SerializedName("Address")
    public String address;
    @SerializedName("City")
    public String city;
    /**
     * An int, so a key absent from the JSON leaves it at 0 rather than null.
     */
    @SerializedName("IdCountry")
    public int idCountry;
    @SerializedName("ZipCode")
    public String zipCode;
    @SerializedName("FriendlyUrl")
    public String friendlyUrl;
    /**
     * Kept as the raw string; no date format is parsed or checked here.
     */
    @SerializedName("Birthdate")
    public String birthdate;


    @SerializedName("MiddleName")
    public String middleName;
    /**
     * Stored apart from the first, middle and last name fields; nothing here keeps them
     * consistent.
     */
    @SerializedName("FullName")
    public String fullName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("FirstName")
    public String firstName;




    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public int getIdCountry() {
        return idCountry;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getFriendlyUrl() {
        return friendlyUrl;
    }

    public String getBirthdate() {
        return birthdate;
    }






    public String getMiddleName() {
        return middleName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

}
