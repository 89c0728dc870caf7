package unnamed

/**
 * View contract a presenter drives: errors, empty state, status, a user list, activity checks and
 * refresh.
 */
interface ConversationView3 {

    fun showErrorMessage(msg:String)
    fun showEmptyState()
    fun setStatus(status:Int)
    fun onDone()
    fun showItems(users:List<UserModel>)
    fun hideItems()
    fun isActive():Boolean
    fun refresh()
}
