package unnamed;

import java.util.List;

/**
 * The short JSON keys map to the longer field names.
 */
public class CommentPayload {
    @JsonName("cotyp")
    public int objectType;
    @JsonName("cpw")
    public LiveStreamInfo commentPgWraper;
    @JsonName("lls")
    public List<Object> likeListForComments;

}
