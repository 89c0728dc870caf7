/*
 * Finds the dialog's list view and cancel button, stores the list in the dialog, and attaches
 * click listeners built from this binding and the dialog. Both views are kept here so unbind can
 * detach those listeners and drop every reference. Unbind may run only once and throws on a second
 * call.
 */
package com.jalviria.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.jalviria.R;

import unnamed.WifiCancelClickListener;
import unnamed.WifiSsidItemClickListener;
import butterknife.internal.Utils;

public class WifiSsidSelectionDialog_ViewBinding implements Unbinder {
  public WifiSsidSelectionDialog target;

  public View listViewWidget;

  public View cancelView;

  public WifiSsidSelectionDialog_ViewBinding(WifiSsidSelectionDialog target, View source) {
    this.target = target;

    View view;
    // The description names the field and the handler method, for the error raised when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClicked'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewWidget = view;
    ((AdapterView<?>) view).setOnItemClickListener(new WifiSsidItemClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelBtnClicked'");
    cancelView = view;
    view.setOnClickListener(new WifiCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    WifiSsidSelectionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listViewWidget).setOnItemClickListener(null);
    listViewWidget = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
