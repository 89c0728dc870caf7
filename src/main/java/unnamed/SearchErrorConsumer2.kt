/*
 * Logs a user search failure, tagged with the repository's className, and does not rethrow.
 */
package unnamed

import android.util.Log
import io.reactivex.functions.Consumer

class SearchErrorConsumer2<T>(private val owner: SearchRepositoryImpl) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(owner.className, "Error searching for users ${t.localizedMessage}")
    }
}
