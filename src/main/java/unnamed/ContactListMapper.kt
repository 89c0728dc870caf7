/*
 * RxJava identity mapper: apply returns the very contact list it receives.
 */
package unnamed

import com.elrelix.chat_implementation.models.PhoneContact
import io.reactivex.functions.Function

object ContactListMapper : Function<List<PhoneContact>, List<PhoneContact>> {
    override fun apply(contacts: List<PhoneContact>) = contacts
}
