/*
 * onInvite builds a ConferenceInfo2 from the current call's ids plus the entered addresses, hands
 * it to the call's connection service, then removes the invite view. onBack only removes the view.
 * All call state comes through CallManager's static accessors on the owner.
 */
package unnamed;

import com.elrelix.calls_implementation.views.InviteViaEmailView;

import java.util.ArrayList;

/**
 * Sends the e-mail invitations of the call and closes the invite view.
 */
public class InviteViaEmailActionListener implements InviteViaEmailView.InviteViaEmailListener {
    public final CallManager owner;

    public InviteViaEmailActionListener(CallManager callManager) {
        this.owner = callManager;
    }

    @Override
    public void onInvite(ArrayList<String> emailTags) {
        ConferenceInfo2 emailInviteRequest = new ConferenceInfo2();
        // Both ids are read from the call model at click time, so the request targets whichever
        // call is in progress then.
        emailInviteRequest.setConferenceId(CallManager.getCallState(owner).getCallModel().getConferenceId());
        emailInviteRequest.setParticipantId(CallManager.getCallState(owner).getCallModel().getParticipantId());
        emailInviteRequest.setEmailList(emailTags);
        CallManager.getConnectionService(owner).inviteParticipants(emailInviteRequest);
        // The view goes as soon as the request is handed off, without waiting for any answer.
        ViewUtils.removeView(CallManager.getInviteView(owner));
    }

    @Override
    public void onBack() {
        ViewUtils.removeView(CallManager.getInviteView(owner));
    }
}
