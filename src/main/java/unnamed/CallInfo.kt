/*
 * Holds call state mapped from JSON under the @JsonName keys. participants defaults to an empty
 * list, and the ids and the link default to null.
 */
package unnamed

import java.util.Collections

class CallInfo {
    @JsonName("wasActive")
    var wasActive = false

    @JsonName("conferenceId")
    var conferenceId: String? = null

    @JsonName("participantId")
    var participantId: String? = null

    @JsonName("conversationId")
    var conversationId: String? = null

    @JsonName("participants")
    val participants: List<UserModel> = Collections.emptyList()

    @JsonName("conferenceLink")
    var conferenceLink: String? = null
}
