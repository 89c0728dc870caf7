package unnamed;

import java.util.Date;
import java.util.UUID;

/**
 * Each field is tagged with its short payload key, so renaming a Java field does not change the
 * mapping.
 */
public class BroadcastStatusResponse {

    @JsonKey("bclcn")
    public String City;

    @JsonKey("cmcnt")
    public int CommentCount;

    @JsonKey("cotyp")
    public int CommentObjectType;

    @JsonKey("scoogid")
    public UUID CommentOnObjectGuid;

    @JsonKey("bclcon")
    public String Country;

    @JsonKey("cbufu")
    public String CreatedByUserFrinedlyUrl;

    @JsonKey("cbup")
    public String CreatedByUserPicture;

    @JsonKey("cog")
    public UUID CreatedObjectGuid;

    @JsonKey("bcfu")
    public String FriendlyURL;

    @JsonKey("idbrdg")
    public UUID Id;

    @JsonKey("idbrd")
    public int IdBroadcast;

    @JsonKey("idcomp")
    public int IdCompany;

    @JsonKey("idpro")
    public int IdProduct;

    @JsonKey("ul")
    public boolean UserLiked;

    @JsonKey("bclx")
    public String X;

    @JsonKey("bcly")
    public String Y;

    @JsonKey("ufn")
    public String CreatedByUser;

    @JsonKey("bclss")
    public boolean BroadcastState;

    @JsonKey("bclsr")
    public boolean BroadcastIsRecorded;

    @JsonKey("bpicture")
    public String BroadcastPicture;

    @JsonKey("bcd")
    public String Description;

    /**
     * "cc" and "cmcnt" are separate keys, so CountComments and CommentCount are mapped
     * independently.
     */
    @JsonKey("cc")
    public int CountComments;

    @JsonKey("cpr")
    public int PagedRows;

    @JsonKey("shcount")
    public int ShareCount;

    @JsonKey("bcsd")
    public String StartDate;

    @JsonKey("bct")
    public String Title;

    @JsonKey("bcvis")
    public int IdTypeOfVisibility;

    @JsonKey("bcij")
    public String BroadcastInfoJson;

    @JsonKey("iduser")
    public int IdUser;

    @JsonKey("bcld")
    public String LocationDescription;

    /**
     * A nested LiveStreamInfo object, not a list of comments.
     */
    @JsonKey("lco")
    public LiveStreamInfo Comments;

    @JsonKey("lkcnt")
    public int LikeCount;

    @JsonKey("cldi")
    public Date LastDateItem;

}
