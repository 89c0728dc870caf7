/*
 * Prints a received error's stack trace; null throws NullPointerException.
 */
package unnamed

import io.reactivex.functions.Consumer

object StackTraceConsumer : Consumer<Throwable> {
	override fun accept(throwable: Throwable?) {
		throwable!!.printStackTrace()
	}

}
