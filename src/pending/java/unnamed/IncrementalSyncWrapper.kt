package unnamed

import com.elrelix.chat_implementation.models.ContactModel

/**
 * Contact changes since lastEventNr, and the removed entries are given as integer identifiers.
 */
data class IncrementalSyncWrapper(
    @Qwa("lastEventNr")
    var lastEventNr: Int,

    @Qwa("added")
    var added: ArrayList<ContactModel>,

    @Qwa("removed")
    var removed: ArrayList<Int>,

    @Qwa("updated")
    var updated: ArrayList<ContactModel>
)
