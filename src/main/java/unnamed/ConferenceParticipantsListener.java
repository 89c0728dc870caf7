/*
 * Invites the people picked in the add-member view into the running conference call.
 * onMembersSelected drops each picked member whose id matches a current participant's object id
 * and maps the rest to UserModel. It sends them, with the current conference and participant ids,
 * through the call manager's connection service. onCancel only dismisses the picker; both
 * callbacks hide and remove the same tags view that the call manager holds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ConferenceParticipantsListener implements AddMemberInCallView.AddMemberCallback {
    public final CallManager conferenceManager;

    public ConferenceParticipantsListener(CallManager callManager) {
        this.conferenceManager = callManager;
    }

    @Override
    public void onMembersSelected(Set<? extends SearchItem> selectedMembers) {
        // The conference and participant ids sent with the invite come from this manager's call
        // state.
        CallModel callModel = CallManager.getCallState(this.conferenceManager).getCallModel();
        ConferenceInfo2 conferenceInfo = new ConferenceInfo2();
        boolean control;
        List<UserModel> participantList = new ArrayList<>();
        // Members are checked against the participant list held by CallManager2, not against this
        // manager's call state; a single id match drops the member.
        for (SearchItem addMember : selectedMembers) {
            control = false;
            // Skip members who are already in the call.
            for (UserModel user : CallManager2.getInstance().getCallModel().getParticipants()) {
                if (addMember.getId() == user.getObjectId()) {
                    control = true;
                }
            }
            if (!control) {
                participantList.add(UserModel.Companion.mapFrom(addMember));
            }
        }
        // When every picked member is already in the call, the list is empty and the invite is
        // still sent.
        conferenceInfo.setParticipants(participantList);
        conferenceInfo.setConferenceId(callModel.getConferenceId());
        conferenceInfo.setParticipantId(callModel.getParticipantId());
        // The call state chooses the route: a conference with Hello goes through
        // inviteHelloParticipants.
        if (CallManager.getCallState(this.conferenceManager).areWeInConferenceWithHello()) {
            CallManager.getConnectionService(this.conferenceManager).inviteHelloParticipants(conferenceInfo);
        } else {
            CallManager.getConnectionService(this.conferenceManager).inviteParticipants(conferenceInfo);
        }
        ViewUtils.removeView(CallManager.getTagsView(this.conferenceManager));
        ViewUtils.hideView(CallManager.getTagsView(this.conferenceManager));
    }

    @Override
    public void onCancel() {
        ViewUtils.hideView(CallManager.getTagsView(this.conferenceManager));
        ViewUtils.removeView(CallManager.getTagsView(this.conferenceManager));
    }
}
