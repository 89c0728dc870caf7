/*
 * Error consumer that only logs the search failure's message and shows nothing to the user.
 */
package unnamed

import io.reactivex.functions.Consumer

object SearchErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Logger.error("TAG", "Error searching for users ${t.localizedMessage}")
    }

}
