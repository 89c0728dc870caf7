/*
 * Realm record for one link found in a conversation, built from a chat Link by mapFrom, which
 * copies the id, link and creation date and attaches the given conversation id.
 */
package com.elrelix.models

import unnamed.SerializedName
import com.elrelix.chat_implementation.models.messages.Link
import unnamed.RealmObject
import io.realm.annotations.PrimaryKey

open class ConversationUrlRealmModel : RealmObject() {

    companion object {
        fun mapFrom(link: Link, conversationId: String): ConversationUrlRealmModel {
            return ConversationUrlRealmModel().apply {
                id = link.id
                dateCreated = link.dateCreated
                this.link = link.link
                this.conversationId = conversationId
            }
        }
    }
    /**
     * Not set by mapFrom and carries no serialized name, so mapped records start with false.
     */
    var isHeader: Boolean = false

    /**
     * The link id is the Realm primary key, so it identifies the stored row.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: String? = ""

    @SerializedName("link")
    var link: String? = ""

    @SerializedName("conversationId")
    var conversationId: String? = ""

    @SerializedName("dateCreated")
    var dateCreated: Long? = 0L

}
