/*
 * Turns a click on a row of the Wi-Fi SSID dialog's list into a call to the dialog's onItemClicked
 * with that row's position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jalviria.dialogs.WifiSsidSelectionDialog;
import com.jalviria.dialogs.WifiSsidSelectionDialog_ViewBinding;

/**
 * Wi-Fi dialog list row click: calls the dialog's onItemClicked with the row position.
 */
public class WifiSsidItemClickListener implements AdapterView.OnItemClickListener {
    public final WifiSsidSelectionDialog_ViewBinding binding;
    public final WifiSsidSelectionDialog target;

    public WifiSsidItemClickListener(WifiSsidSelectionDialog_ViewBinding binding, WifiSsidSelectionDialog target) {
        this.binding = binding;
        this.target = target;
    }

    /**
     * Fires on every row tap, without debouncing; the view and row id are dropped and only the
     * position is passed on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        target.onItemClicked(position);
    }
}
