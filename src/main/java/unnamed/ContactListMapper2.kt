/*
 * Pass-through RxJava mapper for contact lists: apply and asContactList return the same list
 * instance unchanged, with no copying or filtering.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel
import io.reactivex.functions.Function

object ContactListMapper2 : Function<List<ContactModel>, List<ContactModel>> {

    override fun apply(response: List<ContactModel>): List<ContactModel> {
        return asContactList(response)
    }

    fun asContactList(response: List<ContactModel>): List<ContactModel> {
        return response
    }
}
