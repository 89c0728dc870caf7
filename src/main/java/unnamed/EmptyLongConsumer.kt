/*
 * Rx consumer that throws away every Long it receives and does nothing else.
 */
package unnamed

import io.reactivex.functions.Consumer

object EmptyLongConsumer : Consumer<Long> {
    override fun accept(UNUSED: Long) {
    }
}
