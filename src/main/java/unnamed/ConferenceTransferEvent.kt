package unnamed

import com.google.gson.annotations.SerializedName

/** A direct call became a group call. */
class ConferenceTransferEvent(@SerializedName("conversationId") val conversationId: String? = null,
                              @SerializedName("conferenceName") val conferenceName: String? = null,
                              @SerializedName("conferenceLink") val conferenceLink: String? = null)
