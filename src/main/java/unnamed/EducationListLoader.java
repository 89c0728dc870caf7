/*
 * Captures the generic type List<SelectableItem> by subclassing Gson's TypeToken, and keeps a
 * reference to the given fragment.
 */
package unnamed;

import com.jalviria.fragments.AddEducationFragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class EducationListLoader extends TypeToken<List<SelectableItem>> {
    public final AddEducationFragment fragment;

    public EducationListLoader(AddEducationFragment fragment) {
        this.fragment = fragment;
    }

}
