package unnamed

/** The answer carrying a conversation's last activity ({"lastActivity": ...}) is ConversationSummary2. */
typealias LastActivityResponse = ConversationSummary2
