/*
 * Wires the four views of a device-log row into a DeviceLogsAdapter.UserViewHolder and later
 * clears them. The constructor finds each view by id in the inflated row and stores it on the
 * holder. unbind nulls those fields and may run only once per binding.
 */
package com.jalviria.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class DeviceLogsAdapter$UserViewHolder_ViewBinding implements Unbinder {
    public DeviceLogsAdapter.UserViewHolder target;

    public DeviceLogsAdapter$UserViewHolder_ViewBinding(DeviceLogsAdapter.UserViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so the row layout must contain all four ids.
        target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvLogText = Utils.findRequiredViewAsType(source, R.id.tvLogText, "field 'tvLogText'", TextView.class);
        target.tvLogDate = Utils.findRequiredViewAsType(source, R.id.tvLogDate, "field 'tvLogDate'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceLogsAdapter.UserViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgUser = null;
        target.tvUserName = null;
        target.tvLogText = null;
        target.tvLogDate = null;
    }
}
