/*
 * Hides the loading state for a room-info reply. It then starts a conference for the room's user
 * id as a USER object, or shows a link error when the call failed or returned no room.
 */
package unnamed

import io.reactivex.functions.Consumer

class CallRoomInfoConsumer(private val presenter: ConferenceJoinPresenter) : Consumer<RoomInfoResponse> {
	override fun accept(callRoomInfo: RoomInfoResponse) {
		presenter.view.hideLoading()
		if (callRoomInfo.isSuccess && callRoomInfo.callRoomInfo != null) {
			val callRoom = callRoomInfo.callRoomInfo!!
			presenter.startConferenceRoom(callRoom.userId.toString(), ObjectType2.USER)
		} else {
			presenter.view.showError("Failed to get room info. Please check your link.")
		}
	}
}
