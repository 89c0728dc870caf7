package unnamed;

import java.util.UUID;

/**
 * An account a live broadcast can be made as: the user (ObjectType 1), a company (2) or a product
 * page (3). Field names are the server's.
 */
public class AccountItem {
    public int IdObject;
    public String ObjectName;
    public String ObjectPhoto;
    public UUID IdObjectGuid;
    public int ObjectType;
    public boolean check;
    public UUID IdOrganization;

    public AccountItem(int idObject, String objectName, String objectPhoto, UUID idObjectGuid, int objectType, boolean check, UUID idOrganization) {
        this.IdObject = idObject;
        this.ObjectName = objectName;
        this.ObjectPhoto = objectPhoto;
        this.IdObjectGuid = idObjectGuid;
        this.ObjectType = objectType;
        this.check = check;
        this.IdOrganization = idOrganization;
    }
}
