/*
 * RxJava error consumer that only logs the throwable's localized message as a server-response
 * error.
 */
package unnamed

import io.reactivex.functions.Consumer

object GroupRepositoryErrorConsumer : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        Logger2.error("GroupChatRepository", "Error server response " + throwable.localizedMessage)
    }
}
