/*
 * The screen side of the user picker. Its presenter reads the search field and the unseen count
 * from it. In return it pushes list pages, chosen-contact chips, deselections and the final chosen
 * set to it.
 */
package unnamed;

import android.widget.EditText;

import java.util.List;
import java.util.Set;

/** The user picker's screen (ChooseUsersActivity), as its presenter and list see it. */
public interface ChooseUsersView {
    EditText getSearchField();

    void addChosenContact(SearchItem selectedItem, boolean removable);

    void removeChosenContact(SearchItem selectedItem);

    void onUserClicked(SearchItem user);

    void deselectUser(SearchItem user);

    void onUsersChosen(Set<SearchItem> selectedUsers);

    void setUsers(List<SearchItem> users);

    void addUsers(List<SearchItem> newUsers);

    void hideProgress();

    int getUnseenCount();

    void setSearchText(String searchText);
}
