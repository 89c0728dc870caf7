/*
 * Looks up the photo, name, initials and card views of a mention row and stores them on a
 * MentionUsersAdapter.ViewHolder. unbind clears them and refuses a second call.
 */
package com.jalviria.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.jalviria.R;

import butterknife.internal.Utils;

public class MentionUsersAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MentionUsersAdapter.ViewHolder target;

    public MentionUsersAdapter$ViewHolder_ViewBinding(MentionUsersAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the row layout or the view has another
        // type, so a partial layout cannot be bound.
        target.userPhoto = Utils.findRequiredViewAsType(source, R.id.userPhoto, "field 'userPhoto'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.userInitials = Utils.findRequiredViewAsType(source, R.id.userInitials, "field 'userInitials'", TextView.class);
        target.cardUserProfile = Utils.findRequiredViewAsType(source, R.id.cardUserProfile, "field 'cardUserProfile'", CardView.class);
    }

    @Override
    public void unbind() {
        MentionUsersAdapter.ViewHolder target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userPhoto = null;
        target.txtUserName = null;
        target.userInitials = null;
        target.cardUserProfile = null;
    }
}
