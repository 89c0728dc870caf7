package com.jalviria.dialogs;

import android.widget.ListView;

import unnamed.BaseDialog;

/**
 * Both handlers throw NullPointerException when called, because they throw null.
 */
public class WifiSsidSelectionDialog extends BaseDialog {

    public ListView listView;

    public void onItemClicked(int position) {
        throw null;
    }

    public void onCancelBtnClicked() {
        throw null;
    }
}
