/*
 * Subclasses Gson's TypeToken to capture the generic type List<SelectableItem>, so Gson can
 * deserialize into that list type despite erasure.
 */
package unnamed;

import com.jalviria.fragments.AddWorkExperienceFragment;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SuggestionListTypeProvider extends TypeToken<List<SelectableItem>> {
    public final AddWorkExperienceFragment fragment;

    public SuggestionListTypeProvider(AddWorkExperienceFragment fragment) {
        this.fragment = fragment;
    }
}
