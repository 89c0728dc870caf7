/*
 * Mutable conference record; its lateinit fields throw if read before being assigned.
 */
package unnamed

class ConferenceState2 {
    lateinit var conferenceId: String
    lateinit var admin: Admin
    lateinit var waitingParticipant: Participant

    class Admin(var name: String, var participantId: String)
}
