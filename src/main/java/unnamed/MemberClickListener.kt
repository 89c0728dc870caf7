package unnamed

import com.elrelix.calls_implementation.adapters.NewAddMemberInCallAdapter

/** Adds or removes the tapped person's chip after the adapter has toggled the selection. */
class MemberClickListener(private val view: AddMemberInCallView) : NewAddMemberInCallAdapter.Listener {
    override fun onMemberClick(member: SearchItem) {
        view.selectAll(member)
    }
}
