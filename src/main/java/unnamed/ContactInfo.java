/*
 * Plain holder for a full name, a list of emails and a phone number. The no-argument constructor
 * leaves all three fields null.
 */
package unnamed;

import java.util.ArrayList;

public class ContactInfo {

    public String FullName;
    public ArrayList<String> Emails;
    public String PhoneNumber;

    public ContactInfo(String FullName, ArrayList<String> Emails, String PhoneNumber) {
        super();
        this.FullName = FullName;
        this.Emails = Emails;
        this.PhoneNumber = PhoneNumber;
    }

    public ContactInfo() {
        super();
    }


}
