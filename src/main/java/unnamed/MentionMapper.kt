/*
 * Maps each Mention to the observable that the repository's resolveMention returns for it, for use
 * in an Rx chain.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Mention
import io.reactivex.Observable
import io.reactivex.functions.Function

class MentionMapper(private val presenter: GroupChatRepository) : Function<Mention, Observable<Mention>>{

    override fun apply(it: Mention): Observable<Mention> =
            presenter.resolveMention(it)
}
