/*
 * Callbacks for accepting, declining or removing a RequestContact.
 */
package unnamed

import com.elrelix.chat_implementation.models.RequestContact

interface RequestContactCallback {
    fun onAccept(contact: RequestContact)
    fun onDecline(contact: RequestContact)
    fun onRemove(contact: RequestContact)
}
