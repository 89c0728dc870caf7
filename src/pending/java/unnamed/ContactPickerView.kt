package unnamed

/**
 * Both members only defer to defaults, so implementers need not override them.
 */
interface ContactPickerView: SearchSelectionListener {

    fun onCursorChanged(limit: Int, nextCursor: String) {}

    override fun onSearchResultSelected(searchResult: SearchResult) {
        super.onSearchResultSelected(searchResult)
    }

}
