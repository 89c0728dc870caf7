package unnamed

/**
 * An enum describing what type the room is.
 * Can be a meeting room, a conversation room or a Hello room
 */
enum class RoomType {
    /**
     * The declaration order fixes each constant's ordinal, so reordering changes ordinal values.
     */
    MeetingRoom,
    ConversationRoom,
    HelloRoom,
}
