/*
 * Handles each error by printing its stack trace and does not rethrow it.
 */
package unnamed

import io.reactivex.functions.Consumer

internal object ErrorLogger2 : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
