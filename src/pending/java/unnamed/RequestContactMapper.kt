package unnamed

import com.elrelix.chat_implementation.models.RequestContact

/**
 * Unwraps the Realm list held by the mapper; the result may be null.
 */
object RequestContactMapper : Function<RealmListMapper<RealmList<RequestContact>>, RealmList<RequestContact>?> {
    override fun apply(it: RealmListMapper<RealmList<RequestContact>>): RealmList<RequestContact>? {
        return it.unwrap()
    }
}
