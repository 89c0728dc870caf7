package unnamed;

/**
 * Gender is a boxed Integer so it can be left unset; idCountry and the flag always carry a value.
 */
public class ProfileUpdateRequest {
    @JsonName("FirstName")
    public String firstName;
    @JsonName("LastName")
    public String lastName;
    @JsonName("MiddleName")
    public String middleName;
    @JsonName("City")
    public String city;
    @JsonName("Address")
    public String address;
    @JsonName("Gender")
    public Integer gender;
    @JsonName("ZipCode")
    public String zipCode;
    @JsonName("IdCountry")
    public int idCountry;
    @JsonName("ShowProfileUpdatesOnNewsFeed")
    public boolean showProfileUpdatesOnNewsFeed;
    @JsonName("BirthDate")
    public String birthDate;


}
