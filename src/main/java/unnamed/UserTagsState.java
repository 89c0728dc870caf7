/*
 * Holds a list of tagged users together with a count. The count is set separately and is never
 * derived from the list's size.
 */
package unnamed;

import java.util.List;

public class UserTagsState {

    public List<TaggedUser> ListTagsReference;

    public int CountNo;

    public int getCountNo() {
        return CountNo;
    }

    public List<TaggedUser> getListTagsForUser() {
        return ListTagsReference;
    }

    public void setCountNo(int countNo) {
        CountNo = countNo;
    }

    public void setListTagsForUser(List<TaggedUser> listTagsForUser) {
        this.ListTagsReference = listTagsForUser;
    }
}
