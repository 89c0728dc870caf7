/*
 * Fills each list row from the LocationInfo at its position: the description and long description
 * go into the two text views, and Glide loads the venue's picture into the photo view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalviria.R;

/** The check-in's places: one row per venue, its category icon, name and address. */
public class VenueAdapter extends ArrayAdapter<LocationInfo> {

    public VenueAdapter(Context context) {
        super(context, R.layout.item_venue);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field below is set again so that it shows
        // no leftover venue.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_venue, parent, false);
        LocationInfo venue = getItem(position);
        ((TextView) row.findViewById(R.id.placeDescription)).setText(venue.getDescription());
        ((TextView) row.findViewById(R.id.placelocation)).setText(venue.getLongDesc());
        // Glide loads asynchronously; on a reused row, into() replaces the earlier request for the
        // same ImageView.
        Glide.with(getContext()).load(venue.getSrcPicture()).into((ImageView) row.findViewById(R.id.placePhoto));
        return row;
    }
}
