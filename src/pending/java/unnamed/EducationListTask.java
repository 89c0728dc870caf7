package unnamed;

import com.jalviria.fragments.EducationListFragment;

import java.util.List;

/**
 * Loader for a list of Education items that keeps its fragment.
 */
public class EducationListTask extends AsyncLoader<List<Education>> {
    public final EducationListFragment fragment;

    public EducationListTask(EducationListFragment fragment) {
        this.fragment = fragment;
    }
}
