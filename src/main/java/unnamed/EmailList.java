/*
 * Plain data holder for a list of email strings in Emails, with no behavior.
 */
package unnamed;

import java.util.ArrayList;

public class EmailList {
    public ArrayList<String> Emails;
}
