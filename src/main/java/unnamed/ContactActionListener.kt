/*
 * Callbacks an implementer receives when a contact is selected or deselected.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel

interface ContactActionListener {
    fun onContactSelected(contactModel: ContactModel)

    fun onContactDeselected(contactModel: ContactModel)
}
