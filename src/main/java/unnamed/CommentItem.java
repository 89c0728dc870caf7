package unnamed;

import java.util.List;
import java.util.UUID;

/** A comment on a live broadcast, as the server lists it (CommentAdapter shows it). */
public class CommentItem {
    public UUID IdComment;
    public String FullName;
    public String ProfilePicture;
    public String CommentContents;
    public List<InlineTag> CommentsListTags;
    public boolean IsLiked;
    public int CounterCommentLikes;
    public String DateCreated;
}
