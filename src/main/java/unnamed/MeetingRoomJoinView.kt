package unnamed

/** The screen that ConferenceJoinPresenter joins a meeting room from. */
interface MeetingRoomJoinView {
    fun showToast(text: String)
    fun hideItems()
    fun hideLoading()
    fun isActive(): Boolean
    fun onDone()
    fun showEmptyState()
    fun refresh()
    fun showMembers(members: List<UserModel>)
    fun showError(message: String)
    fun showError(code: Int)
}
