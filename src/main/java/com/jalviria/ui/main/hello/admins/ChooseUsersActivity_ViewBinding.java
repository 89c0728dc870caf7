/*
 * Connects ChooseUsersActivity's public view fields to views in its layout and clears them again
 * on unbind. The constructor looks up each of the six views by resource id in the given root and
 * stores it on the activity as its exact type. The lookups are required, so the layout must hold
 * every id with a matching view type or binding fails.
 */
package com.jalviria.ui.main.hello.admins;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jalviria.R;
import com.elrelix.custom_views.FlowLayout;

import butterknife.internal.Utils;

public class ChooseUsersActivity_ViewBinding implements Unbinder {

    public ChooseUsersActivity target;

    public ChooseUsersActivity_ViewBinding(ChooseUsersActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.bubbleScroll = Utils.findRequiredViewAsType(source, R.id.bubbleScroll, "field 'bubbleScroll'", ScrollView.class);
        target.chosenContactsFlowLayout = Utils.findRequiredViewAsType(source, R.id.chosenContactsFlowLayout, "field 'chosenContactsFlowLayout'", FlowLayout.class);
        target.searchUsersET = Utils.findRequiredViewAsType(source, R.id.searchUsersET, "field 'searchUsersET'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ChooseUsersActivity target = this.target;
        // The saved target works as a one-time guard: after the first unbind it is null, so a
        // later call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
        target.bubbleScroll = null;
        target.chosenContactsFlowLayout = null;
        target.searchUsersET = null;
        target.toolbar = null;
    }

}
