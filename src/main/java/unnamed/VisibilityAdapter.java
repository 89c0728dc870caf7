/*
 * Renders each VisibilityItem as an icon and a name, and takes both the icon (active or plain) and
 * the row's selected state from the item's check flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalviria.R;

/**
 * Rows of the broadcast visibility choices; the checked one shows its active icon.
 */
public class VisibilityAdapter extends ArrayAdapter<VisibilityItem> {

    public VisibilityAdapter(Context context) {
        super(context, R.layout.listitem_visibility);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the icon, text and selection are all set again and no
        // earlier row's state survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.listitem_visibility, parent, false);
        VisibilityItem item = getItem(position);
        ImageView icon = view.findViewById(R.id.ivVisibility);
        TextView name = view.findViewById(R.id.txtVisibility);
        icon.setImageResource(item.check ? item.visibilityImageActive : item.visibilityImage);
        name.setText(item.visibilityName);
        // The selected state follows check both ways, so a reused row that was selected is cleared
        // when its new item is unchecked.
        view.setSelected(item.check);
        return view;
    }
}
