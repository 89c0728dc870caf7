/*
 * Gson payload with both fields defaulting to null. Gson omits null fields unless serializeNulls
 * is set, so an empty identifier serializes as {}.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** Names one member of one conference. */
class ConferenceIdentifier(@SerializedName("conferenceId") val conferenceId: String? = null,
                           @SerializedName("participantId") val participantId: String? = null) {
    override fun toString(): String = "ConferenceIdentifier(conferenceId=$conferenceId, participantId=$participantId)"
}
