package unnamed

/** The conversation look-up answer ({"conversation": ...}) is ConversationDetailsWrapper. */
typealias ConversationDetailsResponse = ConversationDetailsWrapper
