/*
 * Rx error consumer that logs a group search failure with the throwable's localized message.
 */
package unnamed
import io.reactivex.functions.Consumer

object GroupSearchErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger2.error("TAG", "Error searching for groups ${t.localizedMessage}")
    }
}
