/*
 * Gson join payload. The CallType argument itself is not stored; only its canonicalForm() Int is
 * kept, and that is what is serialized as callType.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** Joins a running conference as [participantId]. */
class ConferenceJoinRequest(@SerializedName("from") val from: UserModel?,
                            @SerializedName("conferenceId") val conferenceId: String?,
                            @SerializedName("participantId") val participantId: String?,
                            callType: CallType) {
    @SerializedName("callType")
    val callType: Int = callType.canonicalForm()
}
