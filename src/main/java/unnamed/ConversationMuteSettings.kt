/*
 * Mutable holder that pairs a conversation id with the Long end time of its mute.
 */
package unnamed

class ConversationMuteSettings {
    var conversationId: String = ""

    var muteEndDate: Long = 0
}
