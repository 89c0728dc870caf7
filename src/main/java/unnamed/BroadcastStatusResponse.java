/*
 * Gson maps a broadcast's JSON, which uses short keys, onto these public fields, and one level of
 * nested comment data goes into a LiveStreamInfo object. Keys missing from the JSON leave a field
 * at its Java default: 0 for int, false for boolean and null for references. The UUID and Date
 * fields need Gson to parse those types, so the date text must match the format the Gson instance
 * is set up for.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class BroadcastStatusResponse {

    @SerializedName("bclcn")
    public String City;

    @SerializedName("cmcnt")
    public int CommentCount;

    @SerializedName("cotyp")
    public int CommentObjectType;

    @SerializedName("scoogid")
    public UUID CommentOnObjectGuid;

    @SerializedName("bclcon")
    public String Country;

    @SerializedName("cbufu")
    public String CreatedByUserFrinedlyUrl;

    @SerializedName("cbup")
    public String CreatedByUserPicture;

    @SerializedName("cog")
    public UUID CreatedObjectGuid;

    @SerializedName("bcfu")
    public String FriendlyURL;

    @SerializedName("idbrdg")
    public UUID Id;

    @SerializedName("idbrd")
    public int IdBroadcast;

    @SerializedName("idcomp")
    public int IdCompany;

    @SerializedName("idpro")
    public int IdProduct;

    @SerializedName("ul")
    public boolean UserLiked;

    @SerializedName("bclx")
    public String X;

    @SerializedName("bcly")
    public String Y;

    @SerializedName("ufn")
    public String CreatedByUser;

    @SerializedName("bclss")
    public boolean BroadcastState;

    @SerializedName("bclsr")
    public boolean BroadcastIsRecorded;

    @SerializedName("bpicture")
    public String BroadcastPicture;

    @SerializedName("bcd")
    public String Description;

    @SerializedName("cc")
    public int CountComments;

    @SerializedName("cpr")
    public int PagedRows;

    @SerializedName("shcount")
    public int ShareCount;

    @SerializedName("bcsd")
    public String StartDate;

    @SerializedName("bct")
    public String Title;

    @SerializedName("bcvis")
    public int IdTypeOfVisibility;

    @SerializedName("bcij")
    public String BroadcastInfoJson;

    @SerializedName("iduser")
    public int IdUser;

    @SerializedName("bcld")
    public String LocationDescription;

    /**
     * Filled from the nested "lco" object; it stays null when the response has no such key.
     */
    @SerializedName("lco")
    public LiveStreamInfo Comments;

    @SerializedName("lkcnt")
    public int LikeCount;

    /**
     * Parsed by Gson's Date handling, unlike StartDate, which stays as raw text.
     */
    @SerializedName("cldi")
    public Date LastDateItem;

}
