/*
 * Gson-serialized pair naming an object by its id and type id. Because both constructor parameters
 * have defaults, Kotlin also generates a no-argument constructor, which mapFrom uses before
 * copying both fields from a ChatUser.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.elrelix.chat_implementation.models.messages.ChatUser

class SimpleObject(
    @SerializedName("objectId")
    var objectId: String = "",
    @SerializedName("objectTypeId")
    var objectTypeId: Int = 0
) {

    companion object {

        fun mapFrom(chatUser: ChatUser): SimpleObject {
            return SimpleObject().apply {
                this.objectId = chatUser.objectId
                this.objectTypeId = chatUser.objectTypeId
            }
        }
    }

    override fun toString(): String {
        return "SimpleObject(objectId='$objectId', objectTypeId=$objectTypeId)"
    }
}
