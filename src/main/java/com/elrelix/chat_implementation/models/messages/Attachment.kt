/*
 * Holds one message attachment: identity, names, a numeric type code, URLs, sender, encryption
 * parameters and local display state. Fields without a @SerializedName key are local only, and
 * each type check below reads typeId alone.
 */
package com.elrelix.chat_implementation.models.messages

import io.reactivex.subjects.BehaviorSubject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import unnamed.RealmObject
import unnamed.SerializedName

open class Attachment: RealmObject() {

    /**
     * Primary key for storage, so each stored Attachment needs a distinct id, and it starts empty.
     */
    @PrimaryKey
    @SerializedName("id")
    var id: String = ""

    @SerializedName("originalName")
    var originalName = ""

    @SerializedName("name")
    var name = ""

    @SerializedName("typeId")
    var typeId = 0

    @SerializedName("extension")
    var extension = ""

    @SerializedName("url")
    var url = ""

    /**
     * Unlike the other URL fields this one is nullable, so readers must handle null even though it
     * starts empty.
     */
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = ""

    @SerializedName("messageId")
    var messageId = ""

    @SerializedName("dateCreated")
    var dateCreated: Long = 0

    @SerializedName("sender")
    var chatUser: ChatUser? = null

    @SerializedName("encryptionData")
    var encryptedData: AttachmentEncryptedData? = null
    var decryptedContent: String? = null

    var isHeader = false //c'est l'entête du tableau de l'adapter

    var attachmentStatus = 2

    var conversationId = ""

    @Ignore
    @Transient
    var behaviorSubject: BehaviorSubject<String>? = null //non soumis à la persistance

    var isSecure: Boolean = false //défini si le message est sécurisé

    var width: Int = 0
    var height: Int = 0

    var mimeType: String = ""

    /**
     * Type codes checked here are 0 document, 1 picture, 2 video, and 3 and 4 GIF; any other value
     * makes every check false.
     */
    fun isPicture(): Boolean {
        return typeId == 1
    }

    fun isGif(): Boolean {
        return typeId == 4 ||
            typeId == 3
    }

    fun isVideo(): Boolean {
        return typeId == 2
    }

    fun isDocument(): Boolean {
        return typeId == 0
    }

    /**
     * Code 3 also counts as a GIF, so a Giphy item returns true from both isGif and isGiphy, while
     * code 4 returns true only from isGif.
     */
    fun isGiphy(): Boolean {
        return typeId == 3
    }

    override fun toString(): String {
        return "Attachment(id='$id', originalName='$originalName', name='$name', typeId=$typeId, " +
                "extension='$extension', url='$url', " +
                "thumbnailUrl=$thumbnailUrl, messageId='$messageId', " +
                "dateCreated=$dateCreated, chatUser=$chatUser, " +
                "encryptedData=$encryptedData, isHeader=$isHeader, " +
                "attachmentStatus=$attachmentStatus, " +
                "conversationId='$conversationId', decryptedContent=$decryptedContent)"
    }


    /**
     * Runs after every property initializer above, so these values are the final defaults of a new
     * instance.
     */
    init { //initialisation
        this.id = ""
        this.originalName = ""
        this.name = ""
        this.extension = ""
        this.url = ""
        this.thumbnailUrl = ""
        this.messageId = ""
        this.attachmentStatus = 2
        this.conversationId = ""
        this.mimeType = ""
    }

}
