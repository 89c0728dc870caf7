package unnamed;

import java.util.UUID;

/** A user, company or product tagged inside a comment's text, as the comment request sends it. */
public class InlineTag {
    public Integer IdTagsTable;
    public int IdUser;
    public int IdProduct;
    public int IdCompany;
    public String FullName;
    public String FirstName;
    public String VideoId;
    public String Active;
    public String Picture;
    public String Selected;
    public UUID IdUserGuid;
    public UUID IdCompanyGuid;
    public UUID IdProductGuid;
    public String id;
    public int IdTable;
    public boolean IsReference;
    public String FriendlyUrl;
    public Integer IsFollowing;
    public Integer ContactStatus;
    public Integer IsProductCreator;
    public Integer IsCompanyCreator;
}
