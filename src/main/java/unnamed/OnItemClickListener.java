package unnamed;

import android.view.View;

/**
 * A tap on a row's action view (edit, delete) of the profile section lists, with the row's
 * adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
