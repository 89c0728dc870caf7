package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Invites the members picked in the add-members view; members already in the call are skipped.
 */
public class TagsActionListener implements AddMemberInCallView.AddMemberCallback {
    public final CallManager owner;

    public TagsActionListener(CallManager callManager) {
        this.owner = callManager;
    }

    @Override
    public void onMembersSelected(Set<? extends SearchItem> selectedMembers) {
        CallModel callModel = CallManager.getCallState(owner).getCallModel();
        List<UserModel> participants = new ArrayList<>();
        for (SearchItem member : selectedMembers) {
            boolean inCall = false;
            for (UserModel user : callModel.getParticipants()) {
                if (member.getId() == user.getObjectId()) {
                    inCall = true;
                }
            }
            if (!inCall) {
                participants.add(UserModel.Companion.mapFrom(member));
            }
        }
        ConferenceInfo2 inviteRequest = new ConferenceInfo2();
        inviteRequest.setParticipants(participants);
        inviteRequest.setConferenceId(callModel.getConferenceId());
        inviteRequest.setParticipantId(callModel.getParticipantId());
        if (CallManager.getCallState(owner).areWeInConferenceWithHello()) {
            CallManager.getConnectionService(owner).inviteHelloParticipants(inviteRequest);
        } else {
            CallManager.getConnectionService(owner).inviteParticipants(inviteRequest);
        }
        ViewUtils.removeView(CallManager.getTagsView(owner));
    }

    @Override
    public void onCancel() {
        ViewUtils.removeView(CallManager.getTagsView(owner));
    }
}
