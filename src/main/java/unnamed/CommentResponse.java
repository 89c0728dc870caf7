package unnamed;

import java.util.List;

/** The comments the server answers a posted comment (or a broadcast's state) with. */
public class CommentResponse {
    public List<CommentItem> Comments;
}
