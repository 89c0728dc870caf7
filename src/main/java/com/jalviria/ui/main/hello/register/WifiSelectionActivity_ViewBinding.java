/*
 * Wires WifiSelectionActivity's list view, toolbar and progress bar from the inflated layout and
 * attaches a WifiItemClickListener to the list; unbind reverses both and may run only once.
 */
package com.jalviria.ui.main.hello.register;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;
import unnamed.WifiItemClickListener;

public class WifiSelectionActivity_ViewBinding implements Unbinder {
  public WifiSelectionActivity target;

  public View listViewSource;

  public WifiSelectionActivity_ViewBinding(WifiSelectionActivity target, View source) {
    this.target = target;

    View view;
    // The view is also kept in listViewSource, so unbind can still remove the click listener after
    // the activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClicked'");
    target.listView = Utils.castView(view, R.id.listView, "field 'listView'", ListView.class);
    listViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new WifiItemClickListener(this, target));
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WifiSelectionActivity target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.toolbar = null;
    target.progressBar = null;

    ((AdapterView<?>) listViewSource).setOnItemClickListener(null);
    listViewSource = null;
  }
}
