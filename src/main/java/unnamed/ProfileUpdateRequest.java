/*
 * Gson request body for a profile update; each field maps to the capitalised JSON key in its
 * annotation.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdateRequest {
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("MiddleName")
    public String middleName;
    @SerializedName("City")
    public String city;
    @SerializedName("Address")
    public String address;
    /**
     * The boxed Integer lets gender be null, which Gson leaves out by default. The primitive
     * idCountry and showProfileUpdatesOnNewsFeed are still written, as 0 and false when unset.
     */
    @SerializedName("Gender")
    public Integer gender;
    @SerializedName("ZipCode")
    public String zipCode;
    @SerializedName("IdCountry")
    public int idCountry;
    @SerializedName("ShowProfileUpdatesOnNewsFeed")
    public boolean showProfileUpdatesOnNewsFeed;
    @SerializedName("BirthDate")
    public String birthDate;


}
