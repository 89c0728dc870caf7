/*
 * Serialized incremental contact sync: the last event number, the added and updated contacts, and
 * an Int list for removals.
 */
package unnamed

import com.elrelix.chat_implementation.models.ContactModel

data class IncrementalSyncWrapper(
    @SerializedName("lastEventNr")
    var lastEventNr: Int,

    @SerializedName("added")
    var added: ArrayList<ContactModel>,

    @SerializedName("removed")
    var removed: ArrayList<Int>,

    @SerializedName("updated")
    var updated: ArrayList<ContactModel>
)
