/*
 * Records one member of a conversation as an object id and object type id. mapFrom copies those
 * two values from a SimpleObject and adds the given conversation id, leaving id at its empty
 * default. equals and hashCode use the same three fields, so equal members always hash alike.
 */
package com.elrelix.chat_implementation.models.conversation

import unnamed.SerializedName
import unnamed.RealmObject
import unnamed.SimpleObject
import io.realm.annotations.PrimaryKey

open class Member: RealmObject()
{
    companion object
    {
        // The result's id is still the empty string, so a caller has to set it before the primary
        // key tells these members apart.
        fun mapFrom(simpleObject: SimpleObject, conversationId: String) : Member
        {
            val member = Member()
            member.objectId = simpleObject.objectId
            member.objectTypeId = simpleObject.objectTypeId
            member.conversationId = conversationId
            return member
        }
    }

    @PrimaryKey
    @SerializedName("id")
    var id: String = ""

    @SerializedName("objectId")
    var objectId: String = ""

    @SerializedName("objectTypeId")
    var objectTypeId: Int = 0

    // id of the conversation this member belongs to
    var conversationId: String = ""

    override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        if (this::class.java != other?.let {it::class.java})
        {
            return false
        }
        other as Member
        if (this.id != other.id) return false
        if (this.objectId != other.objectId) return false
        if (this.objectTypeId != other.objectTypeId) return false
        // we compare all the other properties except the conversationId property
        return true
    }

    /**
     * Mixes each field in turn with a multiplier of 31; for example, objectTypeId 2 is added after
     * the running total is multiplied by 31.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result+ objectId.hashCode()
        result = 31 * result+ objectTypeId
        return result
    }
}
