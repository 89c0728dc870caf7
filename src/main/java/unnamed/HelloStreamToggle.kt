/*
 * The three flags are fixed at construction, while conferenceId and participantId are plain
 * properties set afterwards.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/** Audio and video state of a stream on a Hello conference. */
class HelloStreamToggle(@SerializedName("isHello") val isHello: Boolean = false,
                        @SerializedName("isVideo") val isVideo: Boolean = false,
                        @SerializedName("isAudio") val isAudio: Boolean = false) {
    @SerializedName("conferenceId")
    var conferenceId: String = ""

    @SerializedName("participantId")
    var participantId: String = ""

    /**
     * The log text leaves out isHello.
     */
    override fun toString(): String =
        "HelloStreamToggle(conferenceId=$conferenceId, participantId=$participantId, video=$isVideo, audio=$isAudio)"
}
