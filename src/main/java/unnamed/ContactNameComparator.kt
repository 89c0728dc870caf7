/*
 * Orders contacts by full name, ignoring case, so "anna" and "Anna" compare equal.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel

import java.util.Comparator

object ContactNameComparator : Comparator<ContactModel> {
    override fun compare(o1: ContactModel, o2: ContactModel): Int {
        return o1.fullName.compareTo(o2.fullName, true)
    }

}
