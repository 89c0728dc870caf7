package unnamed

import java.util.ArrayList

class ContactsMapper(private val owner: AddMemberInCallView) : sXb<List<SearchResult>, ArrayList<SearchItem>> {
    /**
     * Converts search results into search items through the owning view.
     */
    override fun apply(contacts: List<SearchResult>): ArrayList<SearchItem> {
        return owner.toSearchModels(contacts)
    }
}
