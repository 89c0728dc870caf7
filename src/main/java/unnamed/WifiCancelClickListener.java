/*
 * Forwards a click on the Wi-Fi SSID dialog's cancel button to the dialog's onCancelBtnClicked;
 * the view binding is held alongside the target.
 */
package unnamed;

import android.view.View;

import com.jalviria.dialogs.WifiSsidSelectionDialog;
import com.jalviria.dialogs.WifiSsidSelectionDialog_ViewBinding;

/**
 * Wi-Fi dialog cancel button: calls the dialog's onCancelBtnClicked.
 */
public class WifiCancelClickListener implements View.OnClickListener {
    public final WifiSsidSelectionDialog_ViewBinding binding;
    public final WifiSsidSelectionDialog target;

    public WifiCancelClickListener(WifiSsidSelectionDialog_ViewBinding binding, WifiSsidSelectionDialog target) {
        this.binding = binding;
        this.target = target;
    }

    /**
     * As a plain OnClickListener, this passes on every click, including rapid repeats.
     */
    @Override
    public void onClick(View view) {
        target.onCancelBtnClicked();
    }
}
