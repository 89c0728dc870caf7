/*
 * View contract for a count, participants, permission denial, loading and a call-permission check.
 */
package unnamed

interface SearchViewCallbacks{
    fun showCount(count: Int)
    fun showPermissionDenied()
    fun showParticipants(it: List<UserModel>)
    fun hasCallPermissions(): Boolean
    fun hideLoading()
}
