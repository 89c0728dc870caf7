/*
 * Control bar for a conference running on a HELLO device, with lock, camera, microphone, options
 * and end buttons and a count of waiting participants. showConference stores the conference state
 * that the listener callbacks take their device id from, so it must run before those buttons are
 * used. While attached, the view listens on the EventBus for waiting-participant changes and holds
 * a broadcast receiver for system dialog closes, and both are released on detach. Button presses
 * update the local icons first and then notify the listener set through setActionInterface.
 */
package com.elrelix.calls_implementation.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrelix.custom_views.SquareTextView;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallManager2;
import unnamed.CallModel;
import unnamed.CallState;
import unnamed.CallStatusReceiver;
import unnamed.CallType;
import unnamed.WaitingParticipantRemovedEvent;
import unnamed.DrawableIds;
import org.greenrobot.eventbus.EventBus;
import unnamed.NewWaitingParticipantEvent;
import unnamed.LayoutIds;
import unnamed.Logger2;
import unnamed.HelloStreamToggle;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ViewIds;
import unnamed.ParticipantAcceptedDeclinedEvent;

public class HelloConferenceControlView extends RelativeLayout {

    public ImageButton ibOptionLock;
    public ImageButton ibToggleCamera;
    public ImageButton ibToggleMic;
    public ImageButton ibOptionMore;
    public TextView txtHelloConferenceInfo;
    /**
     * Shows the number of waiting participants and is hidden when there are none.
     */
    public SquareTextView txtWaitingNumber;

    public ActionListener listener;
    /**
     * Set by showConference; the handlers that read a device id or a participant list from it need
     * it set first.
     */
    public CallState currentConference;

    public HelloConferenceControlView(Context context) {
        super(context);
        init();
    }

    /**
     * With toggleIcons true, the camera, mic and options buttons stay disabled and the info text
     * is left unchanged until enableControls runs. With false, the info text is set at once. The
     * camera button is marked selected only for a video call.
     */
    public void showConference(CallState conference, boolean toggleIcons) {
        currentConference = conference;
        this.ibToggleCamera.setSelected(conference.getCallType() == CallType.Video.canonicalForm());

        if (toggleIcons) {
            this.ibToggleCamera.setEnabled(false);
            this.ibToggleMic.setEnabled(false);
            this.ibOptionMore.setEnabled(false);
        } else {
            this.txtHelloConferenceInfo.setText("Conference is active on HELLO.");
        }

        updateLockIcon();

        updateWaitingCount(CallManager2.getInstance().getHelloConferenceModel());
    }

    public final void init() {
        Logger2.log("WebRtc_calls", "init outgoing call view");

        View view = inflate(getContext(), LayoutIds.hello_conference_controll_view, this);
        // Registering here, and on attach only when not already registered, avoids a second
        // register, which EventBus rejects.
        ButterKnife.bind(this, view);
        // Registered in init and again in onAttachedToWindow when needed; unregistered in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);

        // The layout's status time and camera switch are hidden in this view.
        view.findViewById(ViewIds.txtCallStatusTime).setVisibility(View.GONE);
        view.findViewById(ViewIds.ivSwitchCam).setVisibility(View.GONE);
        ibOptionMore.setImageResource(DrawableIds.ic_person_add_white_24dp);

        TextView txtTitle = (TextView) view.findViewById(ViewIds.txtTitle);
        // The padding value is in pixels.
        txtTitle.setPadding(0, 25, 0, 0);
        txtTitle.setText("HELLO meeting room");
    }

    public final void registerReceiver2() {
        // The receiver is registered on attach and unregistered on detach, so each attach pairs
        // with one detach.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(callStatusReceiver, filter);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            onMinimizeCallClicked();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * An empty participant list opens the options through the listener, the same as pressing the
     * options button.
     */
    public void checkParticipants() {
        if (currentConference.getParticipants().size() == 0)
            onOptionsClicked();
    }

    /**
     * Field initializers run before the constructor body, so the receiver exists before init runs.
     */
    public BroadcastReceiver callStatusReceiver = new CallStatusReceiver(this);

    public final void unregisterReceiver2() {
        // Unregistering a receiver that is not registered throws; the exception is caught and
        // printed here so that detach still completes.
        try {
            getContext().unregisterReceiver(callStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLockIcon() {
        if (CallManager2.getInstance().getHelloConferenceModel().isLocked())
            ibOptionLock.setImageResource(DrawableIds.ic_lock_closed_white_24dp);
        else
            ibOptionLock.setImageResource(DrawableIds.ic_lock_open_white_24dp);
    }

    public CallState getCurrentConference() {
        return currentConference;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.log("WebRtc_calls", "outgoing call view Attached to Window");

        registerReceiver2();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Selected means camera on. The audio argument is the inverse of the mic button's selected
     * state, because selected there means muted.
     */
    public void onCameraClicked() {
        if (listener != null) {
            ibToggleCamera.setSelected(!ibToggleCamera.isSelected());
            listener.mediaChanged(ibToggleCamera.isSelected(), !ibToggleMic.isSelected());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.log("WebRtc_calls", "outgoing call view Detached from Window");

        unregisterReceiver2();
        // Unregistering on detach stops the MAIN-thread event handlers from updating a view that
        // is no longer attached.
        EventBus.getDefault().unregister(this);
    }

    public void onEndCallClicked() {
        if (listener != null)
            listener.endCallRequested(this, currentConference.getHelloDeviceId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewWaitingParticipantEvent event) {
        updateWaitingCount(CallManager2.getInstance().getHelloConferenceModel());
    }

    public void onMicrophoneClicked() {
        if (listener != null) {
            // Example: an unmuted mic is toggled to selected and shows the mic-off icon, and
            // mediaChanged then receives audio false.
            toggleIcon(ibToggleMic, DrawableIds.ic_mic_white_24dp, DrawableIds.ic_mic_off_white_24dp);
            listener.mediaChanged(ibToggleCamera.isSelected(), !ibToggleMic.isSelected());
        }
    }

    public void onMinimizeCallClicked() {
        if (listener != null)
            listener.minimizeRequested(currentConference.getHelloDeviceId());
    }

    public void onOptionLockClicked() {
        if (listener != null)
            listener.lockRequested(currentConference.getHelloDeviceId());
    }

    public void onOptionsClicked() {
        if (listener != null)
            listener.optionsRequested();
    }

    public void setActionInterface(ActionListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WaitingParticipantRemovedEvent evt) {
        updateWaitingCount(CallManager2.getInstance().getHelloConferenceModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParticipantAcceptedDeclinedEvent evt) {
        updateWaitingCount(CallManager2.getInstance().getHelloConferenceModel());
    }

    /**
     * Example: a count of 3 shows "3"; a count of 0 or less hides the badge.
     */
    public void updateWaitingCount(CallModel conferenceInfoModel) {
        if (conferenceInfoModel.getWaitingParticipantsCount() > 0) {
            txtWaitingNumber.setVisibility(VISIBLE);
            txtWaitingNumber.setText(String.valueOf(conferenceInfoModel.getWaitingParticipantsCount()));

        } else {
            txtWaitingNumber.setVisibility(GONE);
        }
    }

    public void enableControls() {
        // Posted to the main looper so the method can be called from any thread, since the views
        // may only be touched on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            ibToggleCamera.setEnabled(true);
            ibToggleMic.setEnabled(true);
            ibOptionMore.setEnabled(true);
            txtHelloConferenceInfo.setText("Conference is active on HELLO.");
        });
    }

    /**
     * Mirrors a stream state from elsewhere without calling the listener, so no mediaChanged is
     * sent back.
     */
    public void updateMediaState(HelloStreamToggle m) {
        ibToggleCamera.setSelected(m.isVideo());
        ibToggleMic.setSelected(!m.isAudio());

        if (!ibToggleMic.isSelected())
            ibToggleMic.setImageResource(DrawableIds.ic_mic_white_24dp);
        else
            ibToggleMic.setImageResource(DrawableIds.ic_mic_off_white_24dp);
    }

    /**
     * The icon follows the new state: an unselected button shows the on icon and a selected one
     * shows the off icon.
     */
    public final void toggleIcon(ImageButton button, int on, int off) {
        button.setSelected(!button.isSelected());
        if (!button.isSelected())
            button.setImageResource(on);
        else
            button.setImageResource(off);
    }

    public interface ActionListener {

        void optionsRequested();

        void lockRequested(int helloPhoneId);

        void endCallRequested(View view, int helloPhoneId);

        void mediaChanged(boolean video, boolean audio);

        void minimizeRequested(int helloPhoneId);
    }
}
