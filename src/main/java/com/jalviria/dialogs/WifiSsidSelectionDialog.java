/*
 * A dialog fragment holding a list view, whose item-click and cancel handlers its view binding
 * attaches.
 */
package com.jalviria.dialogs;

import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

public class WifiSsidSelectionDialog extends DialogFragment {

    public ListView listView;

    public void onItemClicked(int position) {
        throw null;
    }

    public void onCancelBtnClicked() {
        throw null;
    }
}
