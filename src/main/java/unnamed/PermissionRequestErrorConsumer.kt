package unnamed

import io.reactivex.functions.Consumer

/** A failed permission request is only logged. */
object PermissionRequestErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) = error.printStackTrace()
}
