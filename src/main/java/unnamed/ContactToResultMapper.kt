/*
 * Maps each ContactModel to a SearchResult by passing it to SearchResult.createFromObj, for use as
 * an RxJava mapping function.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import io.reactivex.functions.Function

object ContactToResultMapper : Function<ContactModel, SearchResult> {
    override fun apply(t: ContactModel): SearchResult {
        return SearchResult.createFromObj(t)
    }
}
