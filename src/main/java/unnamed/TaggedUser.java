package unnamed;

import java.util.UUID;

/** A suggestion of the comment box's "@" search (UserTagsState), turned into an InlineTag when posted. */
public class TaggedUser {
    public String id;
    public Integer IdTagsTable;
    public Integer IdUser;
    public Integer IdProduct;
    public Integer IdCompany;
    public Integer IdTable;
    public String FullName;
    public String Picture;
    public UUID IdUserGuid;
    public UUID IdCompanyGuid;
    public UUID IdProductGuid;
}
