/*
 * Gson model naming a participant and the socket id of its screen-sharing peer to remove; both
 * fields are optional and default to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RemoveScreenSharingPeerModel(

	@field:SerializedName("participantId")
	val participantId: String? = null,

	@field:SerializedName("screenSharingSocketId")
	val screenSharingSocketId: String? = null
) {
	override fun toString(): String {
		return "RemoveScreensharingPeerModel(participantId=$participantId, screenSharingSocketId=$screenSharingSocketId)"
	}

}
