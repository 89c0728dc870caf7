/*
 * Captures the generic type List<SearchItem> as a Gson TypeToken subclass, and also keeps the
 * ChooseUsersActivity passed to its constructor.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.jalviria.ui.main.hello.admins.ChooseUsersActivity;

import java.util.List;

public class ChooseUsersCallback extends TypeToken<List <SearchItem>> {

    public final ChooseUsersActivity chooseUsersActivity;

    public ChooseUsersCallback(ChooseUsersActivity chooseUsersActivity) {
        this.chooseUsersActivity = chooseUsersActivity;
    }
}
