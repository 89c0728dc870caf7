package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject

/**
 * Represents an instance of the Support object.
 *
 * Holds the client and the owner of the support.
 *
 */
open class Support: RealmObject()
{
    /**
     * Both sides are nullable, so a payload missing "client" or "owner" leaves that side null.
     */
    @SerializedName(value = "client")
    var client: SupportOwner? = null

    @SerializedName(value = "owner")
    var owner: SupportOwner? = null
}
