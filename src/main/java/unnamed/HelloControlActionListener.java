package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.LockRoomView;

/**
 * Answers the buttons of the Hello conference control view.
 */
public class HelloControlActionListener implements HelloConferenceControlView.ActionListener {
    public final CallManager owner;

    public HelloControlActionListener(CallManager callManager) {
        this.owner = callManager;
    }

    @Override
    public void optionsRequested() {
        owner.showCallOptions();
    }

    /**
     * The lock view starts from the conference's current lock state; the waiting members fill in
     * when the server answers.
     */
    @Override
    public void lockRequested(int helloPhoneId) {
        ConferenceRoomEntity room = new ConferenceRoomEntity(String.valueOf(helloPhoneId), EntityType.HELLO_DEVICE);
        CallManager.setLockRoomView(owner, new LockRoomView(ChatApplication.getInstance(), room,
                CallManager.getCallState(owner).getHelloConferenceModel().isLocked()));
        ViewUtils.addView(CallManager.getLockRoomView(owner));
    }

    @Override
    public void endCallRequested(View view, int helloPhoneId) {
        owner.endHelloConference();
    }

    @Override
    public void mediaChanged(boolean video, boolean audio) {
        owner.toggleStreamsOnHello(video, audio);
    }

    /**
     * The conference keeps running on the Hello; only its views here are removed.
     */
    @Override
    public void minimizeRequested(int helloPhoneId) {
        if (CallManager.getCallOptionsView(owner) != null) {
            ViewUtils.removeView(CallManager.getCallOptionsView(owner));
        }
        if (CallManager.getAddHelloView(owner) != null) {
            ViewUtils.removeView(CallManager.getAddHelloView(owner));
        }
        ViewUtils.removeView(CallManager.getHelloControlView(owner));
        CallManager.getCallState(owner).setHelloConferenceModel(null);
        CallManager.setHelloControlView(owner, null);
    }
}
