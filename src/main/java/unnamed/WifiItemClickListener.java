/*
 * Turns a click on a row of the Wi-Fi selection list into a call to
 * WifiSelectionActivity.onItemClicked with that row's position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jalviria.ui.main.hello.register.WifiSelectionActivity;
import com.jalviria.ui.main.hello.register.WifiSelectionActivity_ViewBinding;

/**
 * Wi-Fi list row click: calls the activity's onItemClicked with the row position.
 */
public class WifiItemClickListener implements AdapterView.OnItemClickListener {
    public final WifiSelectionActivity_ViewBinding binding;
    public final WifiSelectionActivity target;

    public WifiItemClickListener(WifiSelectionActivity_ViewBinding binding, WifiSelectionActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is passed on and the row view and id are dropped, so the activity has
        // to map the position to its own data.
        target.onItemClicked(position);
    }
}
