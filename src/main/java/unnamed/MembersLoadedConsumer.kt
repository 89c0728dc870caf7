package unnamed

import io.reactivex.functions.Consumer
/**
 * Ignores the emitted value and only logs that group members loaded.
 */
object MembersLoadedConsumer : Consumer<Any> {
    override fun accept(t: Any) =
        Logger2.debug("GroupChatPresenter", "Group members loaded successfully")
}
