/*
 * Attaches the icon, name, switch and row container of a HelloPermissionOptionsAdapter row to its
 * holder fields by resource id, and nulls them on unbind. Every lookup is required, so the row
 * layout must provide all four ids with matching view types. The stored target doubles as a guard,
 * so a second unbind throws.
 */
package com.jalviria.ui.main.hello.admins;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class HelloPermissionOptionsAdapter$MainViewHolder_ViewBinding implements Unbinder {

    public HelloPermissionOptionsAdapter.MainViewHolder target;

    public HelloPermissionOptionsAdapter$MainViewHolder_ViewBinding(HelloPermissionOptionsAdapter.MainViewHolder target, View source) {
        this.target = target;
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.ibSwitch = Utils.findRequiredViewAsType(source, R.id.ibSwitch, "field 'ibSwitch'", Switch.class);
        target.mainItem = Utils.findRequiredViewAsType(source, R.id.mainItem, "field 'mainItem'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HelloPermissionOptionsAdapter.MainViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.name = null;
        target.ibSwitch = null;
        target.mainItem = null;
    }

}
