/*
 * Logs failures of the non-connected user search, tagged with the repository's className; nothing
 * else happens.
 */
package unnamed

import android.util.Log
import io.reactivex.functions.Consumer

class NonConnectedSearchErrorConsumer(private val owner: SearchRepositoryImpl) : Consumer<Throwable>  {

    override fun accept(it: Throwable) {
        Log.e(owner.className, "Error searching for nonconnected users " + it.localizedMessage)
    }
}
