package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** The "@" suggestions under the broadcast's comment box: one row per user, by full name. */
public class TagListAdapter extends ArrayAdapter<TaggedUser> {

    public TagListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(HtmlUtils.unescapeHtmlEntities(getItem(position).FullName));
        return row;
    }
}
