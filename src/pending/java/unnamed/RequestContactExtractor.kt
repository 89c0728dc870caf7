package unnamed

import com.elrelix.chat_implementation.models.RequestContact

/**
 * Unwraps the mapper and returns its held list of request contacts unchanged.
 */
object RequestContactExtractor : Function<RealmListMapper<RealmList<RequestContact>>, RealmList<RequestContact>> {
    override fun apply(t: RealmListMapper<RealmList<RequestContact>>): RealmList<RequestContact> {
      return t.value
    }
  }
