/*
 * RxJava mapping step that ignores its incoming string and asks the service whether the contact
 * for the fixed key exists.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class ContactExistenceMapper(private val key: String) : Function<String, Flowable<Boolean>> {

    override fun apply(s: String): Flowable<Boolean> {
        return ServiceFactory.getV11Service().isContactExisting(key)
    }
}
