package unnamed

class ConferenceRoomEntity( entityId: String, obType: ObjectType) {
    @Qwa("entityId")
    var entityId: String
    @Qwa("conferenceRoomType")
    var conferenceRoomType = 0

    init {
        this.entityId = entityId
        // Stores the type as its integer code, not the ObjectType itself.
        conferenceRoomType = obType.objectType
    }
}
