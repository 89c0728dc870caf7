/*
 * Collects the e-mail sign-up form through setters only. There are no getters, so the field names
 * themselves become the body's keys when it is serialized.
 */
package unnamed;

/**
 * Body of the e-mail sign-up call (V21Service.signUp). appType 3 marks this app.
 */
public class SignUpRequest {
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    /**
     * Stays 0 unless setAppType is called.
     */
    private int appType;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
