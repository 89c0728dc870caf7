/*
 * Kotlin function object that maps a ContactModel to its fullName.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel

object ContactFullNameMapper : (ContactModel) -> String {

    override fun invoke(it: ContactModel): String {
        return it.fullName
    }
}
