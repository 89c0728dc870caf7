package unnamed;

import com.google.gson.reflect.TypeToken;

import com.jalviria.fragments.AddWorkExperienceFragment;

/**
 * The type of the work experience that AddWorkExperienceFragment receives as JSON ("workItem").
 */
public class WorkItemTypeProvider extends TypeToken<WorkExperience> {
    public final AddWorkExperienceFragment fragment;

    public WorkItemTypeProvider(AddWorkExperienceFragment fragment) {
        this.fragment = fragment;
    }
}
