package unnamed

import io.reactivex.functions.Consumer

/**
 * Shared consumer that discards events when nothing has to react.
 */
class EmptyResultConsumer<T> : Consumer<Event2> {

    override fun accept(t: Event2) {
        // do nothing
    }

    companion object {
        val instance = EmptyResultConsumer<Any>()
    }
}
