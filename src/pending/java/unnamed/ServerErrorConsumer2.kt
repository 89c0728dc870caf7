/*
 * Only logs a server error's localized message under the ChatWindowRepository tag; instance()
 * returns one shared consumer.
 */
package unnamed

internal class ServerErrorConsumer2<T> : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.error("ChatWindowRepository", "Error server response " + throwable.localizedMessage)
    }

    companion object {

        private val instance = ServerErrorConsumer2<Any>()

        fun instance(): ServerErrorConsumer2<Any> {
            return instance
        }
    }
}
