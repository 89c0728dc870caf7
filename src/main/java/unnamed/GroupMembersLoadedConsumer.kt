/*
 * RxJava consumer that ignores the emitted value and only logs a debug line.
 */
package unnamed

import io.reactivex.functions.Consumer

object GroupMembersLoadedConsumer : Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(o: Any) {
        Logger2.debug("GroupChatPresenter", "Group members loaded successfully")
    }
}
