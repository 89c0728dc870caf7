package unnamed

/**
 * Both fields start null; only those that are set carry a value.
 */
class ConversationUpdate {
    @Qwa("name") var name: String? = null
    @Qwa("picture") var picture: String? = null
}
