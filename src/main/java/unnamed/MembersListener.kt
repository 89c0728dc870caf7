/*
 * Shows the conference members on the presenter's view. If the list is empty, it instead creates a
 * meeting room with no participants and shows the empty state.
 */
package unnamed

class MembersListener(private val presenter: ConferenceJoinPresenter) :
    ResultCallback {

    override fun onResult(members: ConferenceParticipants?) {
        if (members!!.participants.isNotEmpty()) {
            presenter.view.showMembers(members.participants)
        } else {
            CallLauncher.createMeetingRoom(ArrayList(), 0)
            presenter.view.showEmptyState()
        }
    }
}
