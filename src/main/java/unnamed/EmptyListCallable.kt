/*
 * Callable supplying a new, empty, mutable ConversationSummary list on every call.
 */
package unnamed

import java.util.concurrent.Callable

object EmptyListCallable : Callable<ArrayList<ConversationSummary>> {
    override fun call(): ArrayList<ConversationSummary> {
        return arrayListOf()
    }
}
