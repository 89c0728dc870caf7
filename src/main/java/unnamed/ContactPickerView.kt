/*
 * Picker callbacks layered on SearchSelectionListener, with cursor, connect and invite hooks that
 * default to no-ops.
 */
package unnamed

interface ContactPickerView: SearchSelectionListener {

    fun onCursorChanged(limit: Int, nextCursor: String) {}

    fun onConnectRequested(userId: Int) {}

    fun onInviteRequested(searchResult: SearchResult) {}

    fun onSearchResultSelected2(searchResult: SearchResult) {
        super.onSearchResultSelected(searchResult)
    }

}
