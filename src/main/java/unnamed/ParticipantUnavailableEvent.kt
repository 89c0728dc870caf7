/*
 * Gson-readable event naming the unavailable participant and the conference, and whether that
 * conference ended. Every field has a default when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** A participant is offline or busy. */
class ParticipantUnavailableEvent(@SerializedName("participantId") val participantId: String? = null,
                                  @SerializedName("conferenceId") val conferenceId: String? = null,
                                  @SerializedName("conferenceEnded") val isConferenceEnded: Boolean = false) {
    /**
     * The printed form leaves out isConferenceEnded.
     */
    override fun toString(): String = "ParticipantUnavailableEvent(participantId=$participantId, conferenceId=$conferenceId)"
}
