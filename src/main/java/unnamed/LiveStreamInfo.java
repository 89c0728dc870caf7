package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The comments page nested in a broadcast status ("lco" of BroadcastStatusResponse); the date of
 * its last item is where the next comment request continues (LiveBroadcastActivity).
 */
public class LiveStreamInfo {

    @SerializedName("cldi")
    public Date LastDateItem;

    public List<CommentItem> Comments;
}
