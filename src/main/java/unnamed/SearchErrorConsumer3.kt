/*
 * Logs a failed connected-user search at error level, tagged with the repository's className. The
 * error is recorded, not rethrown.
 */
package unnamed

import android.util.Log
import io.reactivex.functions.Consumer

class SearchErrorConsumer3 (private val searchPresenter: SearchRepositoryImpl) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e(
            searchPresenter.className,
            "Error searching for connected users " + t.localizedMessage
        )
    }
}
