package unnamed

import com.elrelix.chat_implementation.models.ContactModel

/**
 * Full sync payload: the contact list plus the last event number it covers.
 */
internal data class FullSyncWrapper(
    @Qwa("lastEventNr") var lastEventNr: Int,
    @Qwa("contacts") var contacts: ArrayList<ContactModel>
)
