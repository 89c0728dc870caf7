/*
 * Contract a chat view implements for its title, progress, errors, navigation, retry, refresh and
 * user selection.
 */
package unnamed

interface ChatViewCallbacks {

    fun showTitle(title: String)

    fun showSubtitle(subtitle: String)

    fun hideProgress()

    fun onBack()

    fun onRetry()

    fun onUserSelected(user: String)

    fun setLoading(loading: Boolean)

    fun onRefresh()

    fun showError(error: String?)

}
