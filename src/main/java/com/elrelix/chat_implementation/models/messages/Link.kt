/*
 * Stores a link preview for a message: its URL, title, description, image and creation time. Every
 * field is nullable, but init gives each one an empty or zero value, so a null appears only if one
 * is set later.
 */
package com.elrelix.chat_implementation.models.messages

import unnamed.RealmObject
import unnamed.SerializedName
import io.realm.annotations.PrimaryKey

open class Link : RealmObject() {

    @PrimaryKey
    @SerializedName("id")
    var id: String? = null

    @SerializedName("messageId")
    var messageId: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("dateCreated")
    var dateCreated: Long? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    /**
     * True when title or description has text, while link and imageUrl are ignored; for example,
     * an empty title with description "x" gives true.
     */
    fun linkAttributesNotEmpty(): Boolean {
        return !title.isNullOrEmpty() || !description.isNullOrEmpty()
    }

    init {
        this.id = ""
        this.messageId = ""
        this.link = ""
        this.dateCreated = 0
        this.title = ""
        this.description = ""
        this.imageUrl = ""
    }
}
