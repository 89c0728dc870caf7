/*
 * RxJava mapper that turns a device-IDs response into the subset of the given contacts that own no
 * listed device; a failed response yields null instead of a list.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse
import retrofit2.Response
import io.reactivex.functions.Function

class ContactFilter(private val contacts: ArrayList<ContactModel>)
    : Function<Response<DevicesIdsResponse>, ArrayList<ContactModel>?> {
    override fun apply(it: Response<DevicesIdsResponse>): ArrayList<ContactModel>? {
        if (it.isSuccessful) {
            // On success the body is assumed present; a null body throws here.
            val ids = it.body()!!.devices
            val main = ArrayList<ContactModel>()
            for (c in contacts) {
                var add = true
                for (r in ids) {
                    // userId is compared as text, so userId 42 matches an owner objectId of "42"
                    // and that contact is left out.
                    if (r.owner.objectId == c.userId.toString()) {
                        add = false
                        break
                    }
                }
                if (add) {
                    main.add(c)
                }
            }
            return main
        }
        return null
    }
}
