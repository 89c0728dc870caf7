/*
 * Converts search results into a new ArrayList of SearchItem by delegating to the owner's
 * toSearchModels.
 */
package unnamed

import io.reactivex.functions.Function
import java.util.ArrayList

class ContactsMapper(private val owner: AddMemberInCallView) : Function<List<SearchResult>, ArrayList<SearchItem>> {
    override fun apply(contacts: List<SearchResult>): ArrayList<SearchItem> {
        return ArrayList(owner.toSearchModels(contacts))
    }
}
