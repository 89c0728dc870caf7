/*
 * Stateless error handler that only logs the throwable's localized message under a group chat tag.
 */
package unnamed

object GroupChatErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger2.error("GroupChatRepository", "Error server response ${e.localizedMessage}")
    }
}
