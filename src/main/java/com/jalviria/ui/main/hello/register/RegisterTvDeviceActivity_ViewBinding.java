/*
 * Binds the activity's toolbar field to the toolbar view in the layout and clears it again on
 * unbind. The lookup throws if the view is missing or is not a Toolbar, and a second unbind throws
 * IllegalStateException because the first one clears the activity reference.
 */
package com.jalviria.ui.main.hello.register;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class RegisterTvDeviceActivity_ViewBinding implements Unbinder {
    public RegisterTvDeviceActivity activity;

    public RegisterTvDeviceActivity_ViewBinding(RegisterTvDeviceActivity activity, View view) {
        this.activity = activity;
        // Required views
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        RegisterTvDeviceActivity regDeviceActivity = this.activity;
        if (regDeviceActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        regDeviceActivity.toolbar = null;
    }
}
