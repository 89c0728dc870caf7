/*
 * Binds HelloPermissionsActivity's list, user name label, picture and toolbar fields to layout
 * views by resource id, and clears them on unbind. The label is found under R.id.userName while
 * the field is tvUserName, so renaming either side means changing this lookup. All four lookups
 * are required, and a second unbind throws.
 */
package com.jalviria.ui.main.hello.admins;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class HelloPermissionsActivity_ViewBinding implements Unbinder {

    public HelloPermissionsActivity target;

    public HelloPermissionsActivity_ViewBinding(HelloPermissionsActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'tvUserName'", TextView.class);
        target.userPicture = Utils.findRequiredViewAsType(source, R.id.userPicture, "field 'userPicture'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        HelloPermissionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvUserName = null;
        target.userPicture = null;
        target.toolbar = null;
    }

}
