/*
 * fromCanonicalName finds the constant with a matching object type, so 6 gives CONFERENCE and an
 * unknown 9 falls back to CONVERSATION.
 */
package unnamed

enum class EntityType(var objectType: Int) {
    CONVERSATION(1), HELLO_DEVICE(2), USER(3), LINK(4), PRIVATE(5), CONFERENCE(6), WHITEBOARD(7);
    companion object {
        fun fromCanonicalName(canonical: Int): EntityType {
            return values().find { it.objectType == canonical } ?: CONVERSATION
        }
    }
}
