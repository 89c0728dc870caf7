package unnamed

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class ContactExistenceMapper(private val key: String) : Function<String, ObservableSource<Boolean>> {

    override fun apply(s: String): ObservableSource<Boolean> {
        // The emitted string is ignored; the check always uses the key given at construction.
        return ServiceFactory.getV11Service().isContactExisting(key)
    }
}
