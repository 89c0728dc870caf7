/*
 * Appends contacts matching the query to a search result list: a "People" header, at most three
 * contacts, and a "More Contacts" footer when more than three match.
 */
package unnamed

import io.reactivex.functions.Function

class ContactsHeaderMapper(
    private val repository: SearchRepositoryImpl,
    private val query: String
) : Function<ArrayList<SearchResult>, ArrayList<SearchResult>> {

    /**
     * Mutates and returns the same list, adding nothing when there are no matches; five matches
     * add the header, the first three contacts and the footer, five entries in all.
     */
    fun addContacts(list: ArrayList<SearchResult>): ArrayList<SearchResult> {
        val contacts = repository.findContactModelsByFullName(query).toList()
        if (!contacts.isEmpty()) {
            list.add(SearchResult.createHeader("People"))
            if (contacts.size > 3) {
                val subset = contacts.subList(0, 3)
                for (model in subset)
                    list.add(SearchResult.createFromObj(model))
                list.add(SearchResult.createFooter("More Contacts", 1, "", FooterType.MORE_RESULT_FOOTER.getId()))
            } else
                for (model in contacts)
                    list.add(SearchResult.createFromObj(model))
        }
        return list
    }

    override fun apply(list: ArrayList<SearchResult>) = addContacts(list)
}
