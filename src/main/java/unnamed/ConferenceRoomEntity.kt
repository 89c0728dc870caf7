/*
 * A Gson-mapped pair of an entity id and the numeric object type taken from the given `ObjectType`
 * at construction.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ConferenceRoomEntity( entityId: String, obType: ObjectType) {
    @SerializedName("entityId")
    var entityId: String
    @SerializedName("conferenceRoomType")
    var conferenceRoomType = 0

    init {
        this.entityId = entityId
        conferenceRoomType = obType.objectType
    }
}
