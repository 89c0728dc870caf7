/*
 * An RxJava function that ignores its input string and returns the v20 service's user-existence
 * check.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.functions.Function

object UserExistenceChecker : Function<String, Single<Boolean>> {
    override fun apply(it: String): Single<Boolean> {
        return ServiceFactory.getV20Service().checkUserExists()
    }
}
