/*
 * Serializable summary of a user's profile, with ids, names, company and product links, follow and
 * contact status, and selection flags. The fields are public and set directly, and equality
 * compares only IdUser.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

public class UserSummary implements Serializable{
    /**
     * Fixed at 1, so instances serialized before a field change still deserialize; changing it
     * makes Java reject those older streams.
     */
    public static final long serialVersionUID = 1L;

    public Integer IdUser;

    public UUID IdUserGuid;

    public String FullName;

    public String FriendlyUrl = "";

    public String Active;

    public String JobTitle;

    public String CompanyName;

    public Integer IdProduct;

    public UUID IdProductGuid;

    public UUID VideoId;

    public String Picture;

    public String FirstName;

    public UUID IdTagsTable;

    public int IdTable;

    public Integer IsCompanyCreator;

    public Integer IsProductCreator;

    public Integer IsFollowing;

    public Integer IdCompany;

    public UUID IdCompanyGuid;

    public boolean IsReference;

    public String id;

    public String Selected;

    /**
     * Starts false and is a separate boolean from the String Selected field.
     */
    public boolean isSelected = false;

    public Integer ContactStatus;

    /**
     * Equality is based on IdUser only.
     *
     * @param o - other instance
     * @return true if equals - false otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and accepts subclasses, which are then compared by IdUser
        // as well.
        if (!(o instanceof UserSummary)) return false;

        UserSummary that = (UserSummary) o;

        // Objects.equals treats two null IdUser values as equal, so two summaries without an
        // IdUser compare equal whatever their other fields hold.
        return Objects.equals(IdUser, that.IdUser);
    }
}
