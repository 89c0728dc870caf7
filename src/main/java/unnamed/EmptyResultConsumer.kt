/*
 * Rx consumer that ignores any ResponseBody; instance is one shared copy.
 */
package unnamed

import okhttp3.ResponseBody

import io.reactivex.functions.Consumer

class EmptyResultConsumer<T> : Consumer<ResponseBody> {

    override fun accept(t: ResponseBody) {
        // do nothing
    }

    companion object {
        val instance = EmptyResultConsumer<Any>()
    }
}
