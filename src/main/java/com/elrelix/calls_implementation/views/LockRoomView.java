/*
 * Shows a conference room's lock switch and its waiting-to-join list. The constructor inflates and
 * binds the layout, registers with EventBus and shows the current lock state. showWaitingMembers
 * later fills the list on the main thread and creates the adapter. Bus events for new, removed and
 * accepted or declined participants update the adapter and the "Waiting (n)" label, but only once
 * that adapter exists. Switch clicks send the new lock state to the call manager, the accept and
 * decline buttons act on every waiting entry, and detaching unregisters from the bus.
 */
package com.elrelix.calls_implementation.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrelix.calls_implementation.adapters.WaitingToJoinInRoomAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallManager2;
import unnamed.ChatApplication;
import unnamed.ConferenceInfo;
import unnamed.ConferenceRoomEntity;
import unnamed.LayoutIds;
import unnamed.NewWaitingParticipantEvent;
import unnamed.EntityType;
import unnamed.ParticipantAcceptedDeclinedEvent;
import unnamed.ParticipantCallInfo;
import unnamed.ViewUtils;
import unnamed.StringResources;
import org.greenrobot.eventbus.EventBus;
import unnamed.UserModel;
import unnamed.WaitingParticipantInfo;
import unnamed.WaitingParticipantRemovedEvent;
import org.greenrobot.eventbus.Subscribe;

public class LockRoomView extends LinearLayout {
    public boolean locked;
    /**
     * Set by the binding's constructor and used to tint the lock icon once the list has loaded.
     */
    public int greyColor;
    public WaitingToJoinInRoomAdapter waitingAdapter;
    /**
     * Supplies the entity id and room type sent with each lock change.
     */
    public ConferenceRoomEntity room;

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public Switch svLockRoom;
    public TextView txtWaitingNumber;
    public TextView txtConferenceLockInfo;
    public TextView txtNoMembers;
    public ImageView ivLockInfo;


    public LockRoomView(Context context, ConferenceRoomEntity room, boolean locked) {
        super(context);
        this.room = room;
        this.locked = locked;
        setupView();
    }

    public void setupView() {
        inflate(getContext(), LayoutIds.lock_room_view, this);
        ButterKnife.bind(this, this);
        // Pairs with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        svLockRoom.setChecked(locked);
        if (locked) {
            svLockRoom.setText(StringResources.conference_locked_action);
            txtConferenceLockInfo.setText(StringResources.conference_locked);
        } else {
            svLockRoom.setText(StringResources.conference_unlocked_action);
            txtConferenceLockInfo.setText(StringResources.conference_unlocked);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onBackClicked();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void onBackClicked() {
        // Removing the view leads to onDetachedFromWindow, which unregisters it from the bus.
        ViewUtils.removeView(this);

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /** Lets everyone in the waiting list into the room; each leaves the list as the room hears of it. */
    public void onAcceptClicked() {
        if (waitingAdapter != null) {
            for (UserModel waiting : waitingAdapter.waitingParticipants) {
                WaitingParticipantInfo info = new WaitingParticipantInfo();
                info.setWaitingParticipant(waiting);
                // Every entry gets the same participant id, read from the current conference
                // model.
                info.setParticipantId(CallManager2.getInstance().getHelloConferenceModel().getParticipantId());
                ChatApplication.getInstance().getCallManager().acceptParticipant(info);
            }
        }
    }

    /** Turns everyone in the waiting list away. */
    public void onDeclineAllClicked() {
        if (waitingAdapter != null) {
            for (UserModel waiting : waitingAdapter.waitingParticipants) {
                // Declining identifies each entry by user id and conference id, while accepting
                // uses the whole user model and the participant id.
                ChatApplication.getInstance().getCallManager().declineParticipant(new ParticipantCallInfo(waiting.getId(),
                        CallManager2.getInstance().getHelloConferenceModel().getConferenceId()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParticipantAcceptedDeclinedEvent event) {
        // Events arriving before showWaitingMembers creates the adapter are ignored, and the
        // count stays at the number set earlier.
        if (waitingAdapter != null) {
            waitingAdapter.removeByObjectId(event.getParticipantAcceptedDeclined().getWaitingParticipant().getObjectId());
            // The count is read from the adapter after the removal, so it drops by one when the id
            // was found.
            txtWaitingNumber.setText(String.format(Locale.getDefault(), "Waiting (%d)", waitingAdapter.getItemCount()));
        }
    }

    public void onSwitchClicked() {
        // The click has already toggled the switch, so isChecked is the new state. The labels
        // change before the call manager is asked, whatever its result.
        if (svLockRoom.isChecked()) {
            svLockRoom.setText(StringResources.conference_locked_action);
            txtConferenceLockInfo.setText(StringResources.conference_locked);
        } else {
            svLockRoom.setText(StringResources.conference_unlocked_action);
            txtConferenceLockInfo.setText(StringResources.conference_unlocked);
        }
        // The room's type name is mapped through EntityType's fromCanonicalName.
        ConferenceInfo conferenceInfo = new ConferenceInfo(room.getEntityId(), EntityType.Companion.fromCanonicalName(room.getConferenceRoomType()), svLockRoom.isChecked());
        ChatApplication.getInstance().getCallManager().changeRoomLockStatus(conferenceInfo);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewWaitingParticipantEvent event) {
        if (waitingAdapter != null) {
            waitingAdapter.addItem(event.getNewWaitingParticipantModel().getWaitingParticipant());
            // The first new participant hides the empty message. Removals do not show it again,
            // even when the count reaches zero.
            txtNoMembers.setVisibility(GONE);
            txtWaitingNumber.setText(String.format(Locale.getDefault(), "Waiting (%d)", waitingAdapter.getItemCount()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WaitingParticipantRemovedEvent event) {
        if (waitingAdapter != null) {
            waitingAdapter.removeByObjectId(event.getWaitingParticipantModel().getWaitingParticipant().getObjectId());
            txtWaitingNumber.setText(String.format(Locale.getDefault(), "Waiting (%d)", waitingAdapter.getItemCount()));
        }
    }


    public void showWaitingMembers(List<UserModel> waitingParticipantModels) {
        // May be called from any thread, because the UI work is posted to the main looper.
        runOnMainThread(
                () -> {
                    progressBar.setVisibility(GONE);
                    // An empty list still creates an adapter, so later bus events can add
                    // participants to this view.
                    if (waitingParticipantModels.size() > 0) {
                        waitingAdapter = new WaitingToJoinInRoomAdapter(waitingParticipantModels);
                    } else {
                        // An empty list gets a fresh ArrayList rather than the caller's list.
                        waitingAdapter = new WaitingToJoinInRoomAdapter(new ArrayList<>());
                        txtNoMembers.setVisibility(VISIBLE);
                        txtNoMembers.setText(StringResources.conference_no_waiting_members);
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setAdapter(waitingAdapter);
                    // Uses the size of the list passed in, which equals the adapter count at this
                    // point. For example, 3 members give "Waiting (3)".
                    txtWaitingNumber.setText(String.format(Locale.getDefault(), "Waiting (%d)", waitingParticipantModels.size()));
                    ivLockInfo.setColorFilter(greyColor);
                });
    }

    public final void runOnMainThread(Runnable runnable) {
        // Always posts, even on the main thread, so the runnable runs after the current message
        // finishes.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
