/*
 * Subclasses Gson's TypeToken so the full generic type List<Education> is kept at runtime for
 * parsing, and holds a reference to the requesting fragment.
 */
package unnamed;

import com.jalviria.fragments.EducationListFragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class EducationListTask extends TypeToken<List<Education>> {
    public final EducationListFragment fragment;

    public EducationListTask(EducationListFragment fragment) {
        this.fragment = fragment;
    }
}
