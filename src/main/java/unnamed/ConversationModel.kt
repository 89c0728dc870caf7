/*
 * Mutable Gson model of a conversation with its picture, name, owner and participants.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ConversationModel {

    /**
     * JVM accessors are forced to getIsActive and setIsActive, and the flag is held as a nullable
     * string rather than a Boolean.
     */
    @get:JvmName("getIsActive")
    @set:JvmName("setIsActive")
    var isActive: String? = null

    var picture: String = ""

    var id: String = ""

    /**
     * Participants are read from the JSON key "results", not "users".
     */
    @SerializedName("results")
    var users: Array<FullNameHolder>? = null

    var name: String = ""

    var owner: ClassPojo? = null

    /**
     * -1 stays when no type was set.
     */
    var typeId: Int = -1

    override fun toString(): String {
        return "ClassPojo [isActive = $isActive, picture = $picture, id = $id, users = $users, name = $name, owner = $owner, typeId = $typeId]"
    }
}
