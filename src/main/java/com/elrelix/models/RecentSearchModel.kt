/*
 * Realm record for one recent search, built from a conversation's name, picture, id and secret
 * flag by mapFrom, which stamps it with the current time.
 */
package com.elrelix.models

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import unnamed.RealmObject
import io.realm.annotations.PrimaryKey

open class RecentSearchModel : RealmObject() {

    companion object {
        fun mapFrom(conversationItem: ConversationDetails): RecentSearchModel {
            return RecentSearchModel().apply {
                conversationName = conversationItem.name
                conversationPicture = conversationItem.picture
                conversationId = conversationItem.id
                isSecret = conversationItem.isSecret
                searchTimeStamp = System.currentTimeMillis()
            }
        }
    }

    var conversationPicture: String = ""
    var conversationName: String = ""
    /**
     * The conversation id is the primary key, so one record stands for each conversation.
     */
    @PrimaryKey
    var conversationId: String = ""
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when mapFrom runs.
     */
    var searchTimeStamp: Long = 0L
    var isSecret: Boolean = false

}
