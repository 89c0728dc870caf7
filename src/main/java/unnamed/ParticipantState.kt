package unnamed

/** The media a participant now sends, as the minimised call view reads it. */
typealias ParticipantState = CallTypeChange
