/*
 * Gson model of one chat message, in which each field maps to the JSON key of the same name and
 * keeps its empty, zero or false default when that key is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

open class MessageModel {

    @SerializedName("owner")
    var owner: SimpleObject? = null

    @SerializedName("dateCreated")
    var dateCreated: Long = 0

    @SerializedName("id")
    var id: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("typeId")
    var typeId: Int = 0

    @SerializedName("isHiddenFromMessages")
    var isHiddenFromMessages: Boolean = false
}
