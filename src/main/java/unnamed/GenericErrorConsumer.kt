/*
 * Rx error handler that prints the stack trace and shows a generic toast. One shared instance is
 * exposed for reuse.
 */
package unnamed
import io.reactivex.functions.Consumer

class GenericErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        error.printStackTrace()
        ToastUtils.show("Something went wrong, please try again later", 0)
    }

    companion object {
        @JvmStatic
        val instance: GenericErrorConsumer = GenericErrorConsumer()
    }
}
