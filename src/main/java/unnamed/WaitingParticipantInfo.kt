/*
 * Gson model of a waiting participant and its id; reading waitingParticipant before it is set
 * throws.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class WaitingParticipantInfo {

  @SerializedName("waitingParticipant")
  lateinit var waitingParticipant: Participant

  @SerializedName("participantId")
  var participantId: String = ""
}
