/*
 * JSON payload of a full sync, holding the last event number and the list of contacts.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel

data class FullSyncWrapper(
    @SerializedName("lastEventNr") var lastEventNr: Int,
    @SerializedName("contacts") var contacts: ArrayList<ContactModel>
)
