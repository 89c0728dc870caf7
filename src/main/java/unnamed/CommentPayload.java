/*
 * Gson model for a comment payload; each field is filled from the short JSON key in its
 * @SerializedName annotation.
 */
package unnamed;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class CommentPayload {
    @SerializedName("cotyp")
    public int objectType;
    @SerializedName("cpw")
    public LiveStreamInfo commentPgWraper;
    @SerializedName("lls")
    public List<Object> likeListForComments;

}
