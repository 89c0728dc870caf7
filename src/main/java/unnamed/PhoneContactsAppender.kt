/*
 * Appends phone contacts whose names match the query to a search-result list passed through an
 * RxJava map step, returning that same list.
 */
package unnamed

import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.PhoneContact

import java.util.ArrayList

class PhoneContactsAppender<T, R>(val owner: SearchRepositoryImpl, private val query: String) : Function<T, R> {
    /**
     * The input must be an ArrayList of SearchResult; any other type fails the cast.
     */
    override fun apply(it: T & Any): R {
        return appendPhoneContacts(it as ArrayList<SearchResult>) as R;
    }

    private fun appendPhoneContacts(it: ArrayList<SearchResult>): ArrayList<SearchResult> {
        val results = owner.findContactsByName(query);
        if (!results.isEmpty()) {
            it.add(SearchResult.createHeader("Phone Contacts"));
            // With more than three matches, the first three are added plus a "More Phone Contacts"
            // footer; for example, five matches add a header, three rows and the footer.
            if (results.size > 3) {
                for (contactModel: PhoneContact in results.subList(0, 3)) {
                    it.add(SearchResult.createFromObj(contactModel));
                }
                it.add(SearchResult.createFooter("More Phone Contacts", 4, "", FooterType.MORE_RESULT_FOOTER.getId()));
            } else {
                for (contactModel: PhoneContact in results) {
                    it.add(SearchResult.createFromObj(contactModel));
                }
            }
        }
        return it;
    }
}
