package unnamed

/**
 * What ChatForwardPresenter and its consumers call on the user selection screen
 * (UserSelectionActivity); the names are the callers'.
 */
interface CallView {
    /** Groups are listed with the users (the filter keeps them). */
    fun isCallActive(): Boolean
    fun isMuted(): Boolean
    /** Work for the server has started: the progress shows. */
    fun endCall()
    /** The forward, send or member change is handed on: the screen closes. */
    fun showLoading()
    fun hideLoading()
    fun hideProgress()
    /** Opens the conversation with this id (a group just made, or a loaded conversation). */
    fun showError(conversationId: String)
    /** Opens the conversation with this id (the one user picked). */
    fun startCall(conversationId: String)
    /** The users found (cached first) to pick from. */
    fun showParticipants(users: List<SelectedUser>)
    fun showUsers(users: List<SelectedUser>)
}
