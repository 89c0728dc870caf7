package unnamed;

import com.jalviria.fragments.AddEducationFragment;

import java.util.List;

/**
 * Loads the selectable education items for the given AddEducationFragment.
 */
public class EducationListLoader extends Jya<List<SelectableItem>> {
    public final AddEducationFragment fragment;

    public EducationListLoader(AddEducationFragment fragment) {
        this.fragment = fragment;
    }

}
