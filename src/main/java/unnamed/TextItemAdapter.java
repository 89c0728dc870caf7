/*
 * An ArrayAdapter that shows each SelectableItem's value, with HTML entities unescaped, in the
 * text1 TextView of the given row layout. Rows and the count come straight from the list passed
 * in.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TextItemAdapter extends ArrayAdapter<SelectableItem> {

    public List<SelectableItem> items;
    public int layoutResId = 0;

    public TextItemAdapter(Context context, int layoutResId, List<SelectableItem> items) {
        super(context, layoutResId, items);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int myPosition, View convertView, ViewGroup parent){
        // convertView is not reused, so every call inflates a new row. The layout must contain a
        // TextView with id android.R.id.text1.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId,parent,false);
        TextView textView  = view.findViewById(android.R.id.text1);
        textView.setText(HtmlUtils.unescapeHtmlEntities(items.get(myPosition).getValue()));
        return view;
    }

    @Override
    public int getCount() {
        // The count is taken from the list given to the constructor.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
}
