/*
 * Contract that a contacts screen implements so a presenter can drive its states: loading,
 * connection, empty and retry, search, selection, list updates, the invite dialog and closing.
 */
package unnamed

interface ContactListView {

    fun showLoading()

    fun hideLoading()

    fun showEmptyState()

    fun showRetry()

    fun showConnecting()

    fun showDisconnected()

    fun showAddedContacts(contacts: List<FeatureItem>)

    fun clearSelection()

    fun showRemovedContacts(contacts: List<FeatureItem>)

    fun showSearchHint()

    fun showSearchResults()

    fun showContacts(contacts: List<FeatureItem>)

    fun enableActions()

    fun disableActions()

    fun scrollToTop()

    fun refreshList()

    fun showSelectAll()

    fun hideSelectAll()

    fun showInviteDialog()

    fun hideInviteDialog()

    fun finishView()
}
