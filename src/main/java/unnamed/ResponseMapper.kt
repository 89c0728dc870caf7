/*
 * Ignores the incoming string and sends the stored request parameters. Those parameters must be
 * non-null by the time apply runs.
 */
package unnamed

import okhttp3.ResponseBody

import io.reactivex.functions.Function
import io.reactivex.Flowable

internal class ResponseMapper(
    private val source: RequestParams?
) :
    Function<String, Flowable<ResponseBody>> {
    override fun apply(it: String): Flowable<ResponseBody> {
        return ServiceFactory.getV11Service().send(source!!)
    }
}
