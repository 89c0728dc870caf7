/*
 * Maps each phone contact to a search result through SearchResult's createFromObj factory.
 */
package unnamed

import io.reactivex.functions.Function

import com.elrelix.chat_implementation.models.PhoneContact

object PhoneContactMapper : Function<PhoneContact, SearchResult> {
    override fun apply(contact: PhoneContact): SearchResult = SearchResult.createFromObj(contact)
}
