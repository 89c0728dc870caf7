/*
 * Fills the photo, name and selection-icon fields of a ChooseUsersAdapter row holder from the row
 * view by resource id, and nulls them on unbind. All three lookups are required, so a row layout
 * missing any of these ids fails when the holder is created.
 */
package com.jalviria.ui.main.hello.admins;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class ChooseUsersAdapter$ViewHolder_ViewBinding implements Unbinder {

    public ChooseUsersAdapter.ViewHolder target;

    public ChooseUsersAdapter$ViewHolder_ViewBinding(ChooseUsersAdapter.ViewHolder target, View source) {
        this.target = target;
        target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.selectedIcon = Utils.findRequiredViewAsType(source, R.id.selectedIcon, "field 'selectedIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChooseUsersAdapter.ViewHolder target = this.target;
        // The target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userPhoto = null;
        target.txtUserName = null;
        target.selectedIcon = null;
    }

}
