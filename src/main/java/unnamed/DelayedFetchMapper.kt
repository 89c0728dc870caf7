/*
 * Turns each emitted string into a Flowable that sends the stored ProfileUpdateRequest through
 * ServiceFactory.newV11Service(60), without reading the string.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

class DelayedFetchMapper(private val queue: ProfileUpdateRequest) :
        Function<String, Flowable<ChangeNameResponse>> {
        override fun apply(token: String): Flowable<ChangeNameResponse> {
            return ServiceFactory.newV11Service(60)
                .updateProfileInfo(queue)
        }
    }
