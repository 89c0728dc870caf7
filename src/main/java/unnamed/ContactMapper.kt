/*
 * Turns each ConversationModel into a SearchResult through SearchResult.createFromObj. INSTANCE
 * can be shared because the mapper keeps no state.
 */
package unnamed

import io.reactivex.functions.Function

class ContactMapper<T, R> : Function<ConversationModel, SearchResult> {

    @Throws(Exception::class)
    override fun apply(c: ConversationModel): SearchResult {

        return SearchResult.createFromObj(c)
    }

    companion object {

        val INSTANCE = ContactMapper<ConversationModel, SearchResult>();
    }
}
