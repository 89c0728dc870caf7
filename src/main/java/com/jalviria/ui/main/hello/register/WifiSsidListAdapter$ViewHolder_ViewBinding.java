/*
 * Fills the three views of a WifiSsidListAdapter row holder from its row layout and clears them on
 * unbind. ButterKnife finds this class by the holder's binary name plus _ViewBinding, so the $ in
 * the class name must match the nested class.
 */
package com.jalviria.ui.main.hello.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class WifiSsidListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WifiSsidListAdapter.ViewHolder target;

  public WifiSsidListAdapter$ViewHolder_ViewBinding(WifiSsidListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks one of these ids or the view has
    // another type.
    target.textView = Utils.findRequiredViewAsType(source, R.id.ssid, "field 'textView'", TextView.class);
    target.signalStrength = Utils.findRequiredViewAsType(source, R.id.signalStrength, "field 'signalStrength'", ImageView.class);
    target.connectedLabel = Utils.findRequiredViewAsType(source, R.id.connectedLabel, "field 'connectedLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiSsidListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.signalStrength = null;
    target.connectedLabel = null;
  }
}
