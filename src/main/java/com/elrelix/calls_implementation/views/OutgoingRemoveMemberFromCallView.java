/*
 * A confirmation dialog for removing a participant from a call. showMember fills the prompt with
 * the participant's name, and the cancel button, confirm button and back key are forwarded to a
 * RemoveMemberListener.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import unnamed.LayoutIds;
import unnamed.CallParticipant;

public class OutgoingRemoveMemberFromCallView extends RelativeLayout {

    public Button btnCancel;
    public Button btnConfirm;
    public TextView txtConfirmRemove;

    public RemoveMemberListener listener;

    public OutgoingRemoveMemberFromCallView(Context context, RemoveMemberListener listener) {
        super(context);
        initView();
        // Assigned after initView, so clicks before this point are dropped by the null checks.
        this.listener = listener;
    }

    public final void initView() {
        inflate(getContext(), LayoutIds.outgoing_confirm_remove_member, this);
        ButterKnife.bind(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on release acts as cancel and is consumed; the down event passes to super.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            onCancelClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface RemoveMemberListener {
        void onCancel();

        void onConfirm();
    }

    public void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Bound to btnConfirm, and forwards to onConfirm when a listener is set.
     */
    public void onConfirmCancel() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void showMember(CallParticipant member) {
        // member must be non-null; its name is placed into the question unchanged.
        txtConfirmRemove.setText("Are you sure you want to remove " + member.getParticipantName() + " from the call?");
    }

}
