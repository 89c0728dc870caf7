package unnamed

import io.reactivex.functions.Consumer

/**
 * Error sink of the group update: prints the error, which changes nothing.
 */
class UpdateErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
