package unnamed

/** Receives a list of users to show, replacing what it showed before. */
interface UserListTarget {
    fun setItems(items: List<UserModel>)
}
