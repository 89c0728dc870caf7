package unnamed;

/**
 * The details of a live broadcast to start. Missing texts are sent as empty strings; a missing
 * company or product as 0.
 */
public class LiveStreamRequest {
    public int idUser;
    public int idCompany;
    public int idProduct;
    public String userFullName;
    public String title;
    public String ticket;
    public String dateFrom;
    public int idTypeOfVisibility;
    public String place;
    public String locationCity;
    public String locationCountry;
    public String locationDescription;
    public String locationX;
    public String locationY;
}
