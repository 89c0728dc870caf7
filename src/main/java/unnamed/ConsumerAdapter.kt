/*
 * Wraps a one-argument Kotlin function as an RxJava Consumer, discarding its result.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class ConsumerAdapter(private val function: Function1<*, *>) : Consumer<Any?> {

  override fun accept(objectToAccept: Any?) {
    (function as (Any?) -> Any?).invoke(objectToAccept)
  }
}
