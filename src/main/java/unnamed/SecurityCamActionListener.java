package unnamed;

import com.elrelix.calls_implementation.views.OutgoingSecurityCamView;

/**
 * Answers the security cam view: minimizing ends the view of the camera, the mic button mutes the
 * local microphone.
 */
public class SecurityCamActionListener implements OutgoingSecurityCamView.ControlsListener {
    public final CallManager owner;

    public SecurityCamActionListener(CallManager callManager) {
        this.owner = callManager;
    }

    @Override
    public void onMinimizeRequested() {
        owner.endCall();
    }

    @Override
    public void onLocalMicToggled() {
        CallRingtoneManager.getInstance(ChatApplication.getInstance()).toggleMute();
    }
}
