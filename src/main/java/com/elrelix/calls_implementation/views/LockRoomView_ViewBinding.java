/*
 * Binds LockRoomView's progress bar, list, switch, labels and lock icon to its fields, and wires
 * the switch, accept-all, decline-all and back click listeners. It also resolves the grey tint
 * colour into the view's greyColor. unbind clears the fields and listeners and may run only once.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import unnamed.AcceptAllClickListener;
import unnamed.ColorRes;
import unnamed.DeclineAllClickListener;
import unnamed.LockRoomBackClickListener;
import unnamed.SwitchClickListener;
import unnamed.ViewIds;
import androidx.core.content.ContextCompat;
import butterknife.internal.Utils;

public class LockRoomView_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and that null is how a repeated unbind is detected.
     */
    public LockRoomView target;

    public View viewLockRoom;

    public View viewAcceptAll;

    public View viewDeclineAll;

    public View viewBack;

    public LockRoomView_ViewBinding(final LockRoomView target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, ViewIds.progressBar, "field 'progressBar'", ProgressBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, ViewIds.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The switch is both a field and a click target, so it is cast from the found view and
        // also kept for unbind.
        view = Utils.findRequiredView(source, ViewIds.svLockRoom, "field 'svLockRoom' and method 'onSwitchClicked'");
        target.svLockRoom = Utils.castView(view, ViewIds.svLockRoom, "field 'svLockRoom'", Switch.class);
        viewLockRoom = view;
        view.setOnClickListener(new SwitchClickListener(this, target));
        target.txtWaitingNumber = Utils.findRequiredViewAsType(source, ViewIds.txtWaitingNumber, "field 'txtWaitingNumber'", TextView.class);
        target.txtConferenceLockInfo = Utils.findRequiredViewAsType(source, ViewIds.txtConferenceLockInfo, "field 'txtConferenceLockInfo'", TextView.class);
        target.txtNoMembers = Utils.findRequiredViewAsType(source, ViewIds.txtNoMembers, "field 'txtNoMembers'", TextView.class);
        target.ivLockInfo = Utils.findRequiredViewAsType(source, ViewIds.ivLockInfo, "field 'ivLockInfo'", ImageView.class);
        // The accept-all, decline-all and back views exist here only so their listeners can be
        // detached.
        view = Utils.findRequiredView(source, ViewIds.txtAcceptAll, "method 'onAcceptClicked'");
        viewAcceptAll = view;
        view.setOnClickListener(new AcceptAllClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.txtDeclineAll, "method 'onDeclineAllClicked'");
        viewDeclineAll = view;
        view.setOnClickListener(new DeclineAllClickListener(this, target));
        view = Utils.findRequiredView(source, ViewIds.btnBack, "method 'onBackClicked'");
        viewBack = view;
        view.setOnClickListener(new LockRoomBackClickListener(this, target));

        Context context = source.getContext();
        // The colour is resolved from the layout's context, so greyColor holds 0 until this
        // constructor runs.
        target.greyColor = ContextCompat.getColor(context, ColorRes.grey);
    }

    @Override
    public void unbind() {
        LockRoomView target = this.target;
        // A second unbind throws instead of clearing again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.recyclerView = null;
        target.svLockRoom = null;
        target.txtWaitingNumber = null;
        target.txtConferenceLockInfo = null;
        target.txtNoMembers = null;
        target.ivLockInfo = null;

        // Removing the listeners drops each view's reference to the target, which the listeners
        // were built with.
        viewLockRoom.setOnClickListener(null);
        viewLockRoom = null;
        viewAcceptAll.setOnClickListener(null);
        viewAcceptAll = null;
        viewDeclineAll.setOnClickListener(null);
        viewDeclineAll = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
