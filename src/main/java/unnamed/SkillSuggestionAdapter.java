package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The skill look-up's suggestions under AddSkillsFragment's input, by their description (as
 * TextItemAdapter shows schools and fields of study).
 */
public class SkillSuggestionAdapter extends ArrayAdapter<SkillTag> {

    public SkillSuggestionAdapter(Context context, int layoutResId, List<SkillTag> items) {
        super(context, layoutResId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(HtmlUtils.unescapeHtmlEntities(getItem(position).getDescription()));
        return view;
    }
}
