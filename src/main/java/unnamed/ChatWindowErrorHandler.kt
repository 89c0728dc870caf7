/*
 * Logs any Rx error as a server-response error with its localized message.
 */
package unnamed

object ChatWindowErrorHandler : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger2.error("ChatWindowRepository", "Error server response ${it.localizedMessage}")
    }
}
