/*
 * Maps any error to a two-second timer on the main thread, suited to a retry delay; the error
 * itself is ignored.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import io.reactivex.Single

object RetryDelayMapper : Function<Throwable, Single<Long>> {

    override fun apply(it: Throwable): Single<Long> {
        return Single.timer(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
    }

}
