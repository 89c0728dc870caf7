/*
 * Fills a HelloVH's four row widgets from its item view, casting each one to its expected type,
 * and unbind nulls them again. The find calls fail at bind time if any id is missing from the row
 * layout or has another type. There are no listeners here; the holder sets its own click handling.
 */
package com.jalviria.ui.main.hello;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalviria.R;


public class HelloRecyclerAdapter$HelloVH_ViewBinding implements Unbinder {
  public HelloRecyclerAdapter.HelloVH target;

  public HelloRecyclerAdapter$HelloVH_ViewBinding(HelloRecyclerAdapter.HelloVH target,
      View source) {
    this.target = target;

    target.tvdeviceName = Utils.findRequiredViewAsType(source, R.id.helloDeviceName, "field 'tvdeviceName'", TextView.class);
    target.connectionStatus = Utils.findRequiredViewAsType(source, R.id.deviceStatus, "field 'connectionStatus'", ImageView.class);
    target.tvConnectionStatus = Utils.findRequiredViewAsType(source, R.id.deviceStatusDescription, "field 'tvConnectionStatus'", TextView.class);
    target.helloDeviceImage = Utils.findRequiredViewAsType(source, R.id.helloDeviceImage, "field 'helloDeviceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    HelloRecyclerAdapter.HelloVH target = this.target;
    // Throws on a second unbind, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvdeviceName = null;
    target.connectionStatus = null;
    target.tvConnectionStatus = null;
    target.helloDeviceImage = null;
  }
}
