/*
 * Pairs a conference room entity with the callback that receives its participant list.
 */
package unnamed

class ParticipantsRequest(
    val entityModel: ConferenceRoomEntity,
    val callback: (List<Participant>) -> Unit
)
