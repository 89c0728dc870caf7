/*
 * Appends each non-empty emitted list to the caller's users list, which is shared rather than
 * copied.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class UsersCollector(private val users: ArrayList<SearchResult>) : Consumer<List<SearchResult>> {

    override fun accept(it: List<SearchResult>) {
        if (it.isNotEmpty()) {
            users.addAll(it)
        }
    }
}
