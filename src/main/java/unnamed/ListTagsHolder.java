package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The members picked in the add-members view of a call. Cleared when the view opens and when the
 * call is reset.
 */
public final class ListTagsHolder {
    private static ListTagsHolder instance;
    private final List<SearchItem> tags = new ArrayList<>();

    public static synchronized ListTagsHolder getInstance() {
        if (instance == null) {
            instance = new ListTagsHolder();
        }
        return instance;
    }

    public List<SearchItem> getTags() {
        return tags;
    }

    public void clear() {
        tags.clear();
    }
}
