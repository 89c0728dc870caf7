package unnamed;

public class ProfileInfo {
    @JsonName("Address")
    public String address;
    @JsonName("City")
    public String city;
    @JsonName("IdCountry")
    public int idCountry;
    @JsonName("ZipCode")
    public String zipCode;
    @JsonName("FriendlyUrl")
    public String friendlyUrl;
    @JsonName("Birthdate")
    public String birthdate;


    @JsonName("MiddleName")
    public String middleName;
    @JsonName("FullName")
    public String fullName;
    @JsonName("LastName")
    public String lastName;
    @JsonName("FirstName")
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
