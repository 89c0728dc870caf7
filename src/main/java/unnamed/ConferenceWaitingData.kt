/*
 * Gson model pairing a conference id with its waiting participant; reading either field before it
 * is set throws.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ConferenceWaitingData {

    @SerializedName("conferenceId")
    lateinit var conferenceId: String

    @SerializedName("waitingParticipant")
    lateinit var waitingParticipant: Participant2
}
