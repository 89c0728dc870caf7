/*
 * Stores the latest activity in a conversation (id, content, time, type id) together with the id
 * of the conversation it belongs to.
 */
package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject

open class LastActivity: RealmObject()
{
    @SerializedName("id")
    var id: String? = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("time")
    var time: Long = 0

    @SerializedName("typeId")
    var typeId: Int = 0


    var conversationId: String = ""

    /**
     * Equality depends only on time, so two activities both at time 1000 are equal even when their
     * ids or content differ.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        // When other is null, let returns null, which never equals a class, so the method returns
        // false; a subclass instance also compares unequal.
        if (this::class.java != other?.let {it::class.java})
        {
            return false
        }
        other as LastActivity
        if (this.time != other.time) return false
        return true
    }

    override fun toString(): String {
        return " { id: $id, content: $content, time: $time, conversationId: $conversationId }"
    }
}
