/*
 * Mutable holder for a conference's ids, participants and emails; the participant id is nullable
 * but starts empty.
 */
package unnamed

import java.util.Collections

class ConferenceInfo2 {

    var participants: List<Participant> = Collections.emptyList()
    var conferenceId: String = ""
    var participantId: String? = ""
    var emailList: List<String> = Collections.emptyList()
}
