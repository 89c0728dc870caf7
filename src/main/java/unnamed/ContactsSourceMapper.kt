/*
 * RxJava mapper that ignores its input string and always returns the Flowable given at
 * construction.
 */
package unnamed
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ContactsSourceMapper(private val source: Flowable<List<SearchResult>>): Function<String, Flowable<List<SearchResult>>> {
    override fun apply(t: String): Flowable<List<SearchResult>> {
        return source
    }
}
