package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject

/**
 * Represents an instance of the owner, client, of support object.
 *
 * Each field holds information such as objectId, objectTypeId and externalClientId.
 *
 */
open class SupportOwner: RealmObject() {
    @SerializedName("objectId")
    var objectId: String = ""

    @SerializedName("objectTypeId")
    var objectTypeId: Int = 0


    /**
     * Absent JSON fields keep the empty string or zero defaults rather than null.
     */
    @SerializedName("externalClientId")
    var externalClientId: String = ""
}
