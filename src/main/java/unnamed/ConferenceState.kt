/*
 * Holds two fixed empty identifiers and a conference-ended flag only this class can set.
 */
package unnamed

class ConferenceState {
    val conferenceId: String = ""
    var conferenceEnded: Boolean = false
        private set
    val participantId: String = ""
}
