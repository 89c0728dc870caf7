/*
 * Binds the title, description and icon of a connection option row to a
 * RemoteConnectionsAdapter.HelloVH, and clears them again in unbind, which may run only once.
 */
package com.jalviria.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class RemoteConnectionsAdapter$HelloVH_ViewBinding implements Unbinder {
    public RemoteConnectionsAdapter.HelloVH target;

    public RemoteConnectionsAdapter$HelloVH_ViewBinding(RemoteConnectionsAdapter.HelloVH target, View source) {
        this.target = target;

        target.connectionTitle = Utils.findRequiredViewAsType(source, R.id.connectionTitle, "field 'connectionTitle'", TextView.class);
        // The view id is connectionDescription while the holder field is ConnectionDescription;
        // the name in the error message follows the field.
        target.ConnectionDescription = Utils.findRequiredViewAsType(source, R.id.connectionDescription, "field 'ConnectionDescription'", TextView.class);
        target.connectionIcon = Utils.findRequiredViewAsType(source, R.id.connectionIcon, "field 'connectionIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        RemoteConnectionsAdapter.HelloVH target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.connectionTitle = null;
        target.ConnectionDescription = null;
        target.connectionIcon = null;
    }
}
