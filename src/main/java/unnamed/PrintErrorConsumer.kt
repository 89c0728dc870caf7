/*
 * RxJava error consumer that prints the stack trace; a null error throws.
 */
package unnamed

import io.reactivex.functions.Consumer

object PrintErrorConsumer : Consumer<Throwable> {

    override fun accept(error: Throwable?) {
        error!!.printStackTrace()
    }
}
