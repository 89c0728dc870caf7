/*
 * Logs conversation search errors, using the presenter's canonical class name as the tag; a null
 * error throws.
 */
package unnamed

import android.util.Log
import io.reactivex.functions.Consumer

class SearchErrorConsumer(private val presenter: Any) : Consumer<Throwable> {


    override fun accept(error: Throwable?) {
        Log.e(presenter.javaClass.canonicalName, "Error searching for conversations " + error!!.localizedMessage)
    }

}
