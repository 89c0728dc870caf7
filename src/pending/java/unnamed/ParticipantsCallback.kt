/*
 * Routes the participants result to the presenter's view. A non-empty list is shown as waiting
 * members. An empty list first calls createMeetingRoom with an empty list and 0, then shows the
 * no-members state.
 */
package unnamed

class ParticipantsCallback(private val owner: MediaPermissionPresenter) :
    ResultCallback {
    override fun onResult(members: ConferenceParticipants) {
        if (!members.getParticipants().isEmpty()) MediaPermissionPresenter.getView(owner).showWaitingMembers(members.getParticipants())
                else{
            ContactsUtils.createMeetingRoom(ArrayList(), 0)
            MediaPermissionPresenter.getView(owner).showNoMembers()
        }
    }
}
