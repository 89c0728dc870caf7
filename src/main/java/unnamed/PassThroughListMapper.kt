/*
 * Identity mapping step: apply returns the same list instance it receives, neither changed nor
 * copied.
 */
package unnamed

import io.reactivex.functions.Function

object PassThroughListMapper : Function<List<SearchResult>, List<SearchResult>> {

    override fun apply(result: List<SearchResult>): List<SearchResult> {
        return passThrough(result)
    }

    fun passThrough(it: List<SearchResult>) = it

}
