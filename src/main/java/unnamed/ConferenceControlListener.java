/*
 * Forwards the conference control view's actions to the shared CallManager, reading and writing
 * its views and call state through static accessors. Media and end-call actions go straight to
 * owner methods. Minimizing tears the conference UI down. A lock request opens a lock-room view,
 * then asks for the waiting participants and pushes their count into the model and the control
 * view once the answer arrives.
 */
package unnamed;

import android.view.View;

import com.elrelix.calls_implementation.views.HelloConferenceControlView;
import com.elrelix.calls_implementation.views.LockRoomView;

public class ConferenceControlListener implements HelloConferenceControlView.ActionListener {

  public final CallManager owner;

  public ConferenceControlListener(CallManager callManager) {
    this.owner = callManager;
  }

  @Override
  public void mediaChanged(boolean isAudio, boolean effectVideo) {
    owner.toggleStreamsOnHello(isAudio, effectVideo);
  }

  @Override
  public void minimizeRequested(int id) {
    // Unsubscribes first, then removes the options and add views only where they exist, and clears
    // the model and the view reference last.
    CallManager.getConnectionService(owner).unsubscribeHello(new GetConferenceRequest(id));
    if (CallManager.getCallOptionsView(owner) != null) {
      ViewUtils.removeView(CallManager.getCallOptionsView(owner));
    }
    if (CallManager.getAddHelloView(owner) != null) {
      ViewUtils.removeView(CallManager.getAddHelloView(owner));
    }
    ViewUtils.removeView(CallManager.getHelloControlView(owner));
    CallManager2.getInstance().setHelloConferenceModel(null);
    CallManager.setHelloControlView(owner, null);
  }

  @Override
  public void endCallRequested(View view, int position) {
    owner.endHelloConference();
  }

  @Override
  public void optionsRequested() {
    owner.showCallOptions();
  }

  @Override
  public void lockRequested(int id) {
    ConferenceRoomEntity conferenceRoomEntity =
        new ConferenceRoomEntity(String.valueOf(id), EntityType.HELLO_DEVICE);
    // The lock view is stored before the request so the callback below can reach it; its initial
    // locked flag comes from the current model.
    CallManager.setLockRoomView(owner, new LockRoomView(ChatApplication.getInstance(), conferenceRoomEntity,
        CallManager.getCallState(owner).getHelloConferenceModel().isLocked()));

    CallManager.getConnectionService(owner).getWaitingParticipants(conferenceRoomEntity, conferenceRoom -> {
      CallManager.getLockRoomView(owner).showWaitingMembers(conferenceRoom.getParticipants());
      CallManager.getCallState(owner).getHelloConferenceModel()
          .setWaitingParticipantsCount(conferenceRoom.getParticipants().size());
      // Refreshes the badge through runInCall after the model count is set, so the view reads the
      // new count.
      CallManager.runInCall(owner, () -> CallManager.getHelloControlView(owner)
          .updateWaitingCount(CallManager.getCallState(owner).getHelloConferenceModel()));
    });

    ViewUtils.addView(CallManager.getLockRoomView(owner));
  }
}
