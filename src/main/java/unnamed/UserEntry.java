/*
 * Holder for a user's picture, full name, GUID and type value.
 */
package unnamed;

import java.util.UUID;

public class UserEntry {

    public String Picture;
    public String FullName;
    public UUID GuidId;
    public int Type;

    public UserEntry() {
    }
}
