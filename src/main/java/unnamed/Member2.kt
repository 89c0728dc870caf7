package unnamed

import com.google.gson.annotations.SerializedName

/** A call member that connected through a Hello, with its call type. */
class Member2 {
    @SerializedName("participantId")
    var participantId: String = ""

    @SerializedName("actioneeParticipantId")
    var actioneeParticipantId: String = ""

    @SerializedName("callType")
    private var callTypeValue: Int = CallType.Video.canonicalForm()

    val callType: CallType
        get() = CallType.fromCanonicalForm(callTypeValue)
}
