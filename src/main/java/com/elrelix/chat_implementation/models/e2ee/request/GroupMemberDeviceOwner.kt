/*
 * Pairs a string object id with an integer object type id, each serialized under its matching key.
 */
package com.elrelix.chat_implementation.models.e2ee.request

import androidx.annotation.Keep
import unnamed.SerializedName

@Keep
data class GroupMemberDeviceOwner(
    @SerializedName("objectId")
    val objectId: String = "",
    @SerializedName("objectTypeId")
    val objectTypeId: Int = 0
)
