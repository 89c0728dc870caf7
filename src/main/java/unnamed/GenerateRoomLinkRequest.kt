package unnamed

import com.google.gson.annotations.SerializedName

/** Asks the server for a link to the room of this call. */
class GenerateRoomLinkRequest(@SerializedName("participantId") val participantId: String?, @SerializedName("conferenceId") val conferenceId: String?)
