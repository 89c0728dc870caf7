package unnamed

/**
 * Payload of the socket request "conference.getStatusByConversationId" (CallParams): the
 * conversation whose conference status is asked for.
 */
class ConfInfo(@SerializedName("conversationId") val conversationId: String)
