/*
 * Marks a mention of an object by id and type at positionIndex; name has no serialized key and
 * starts empty.
 */
package com.elrelix.chat_implementation.models.messages

import unnamed.RealmObject
import unnamed.SerializedName

open class Mention : RealmObject() {

    @SerializedName("objectId")
    var objectId: String = ""

    @SerializedName("objectTypeId")
    var objectTypeId = 0

    @SerializedName("positionIndex")
    var positionIndex = 0

    var name: String = ""

    init {
        this.objectId = ""
        this.name = ""
    }

}
