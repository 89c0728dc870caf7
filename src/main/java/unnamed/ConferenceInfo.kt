/*
 * Describes a conference for Gson. The constructor copies its arguments into the annotated fields
 * and stores the room type as its numeric objectType.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ConferenceInfo(entityId: String,
                     conferenceRoomType: ObjectType2,
                     isConferenceLocked: Boolean) {

  @SerializedName("entityId")
  var entityId = ""

  /**
   * The constructor leaves this unset, so it serialises as an empty string until it is assigned.
   */
  @SerializedName("conferenceId")
  var conferenceId = ""

  @SerializedName("conferenceRoomType")
  var conferenceType = 0

  @SerializedName("isConferenceLocked")
  var isConferenceLocked = false

  init {
    this.entityId = entityId
    this.conferenceType = conferenceRoomType.objectType
    this.isConferenceLocked = isConferenceLocked
  }
}
