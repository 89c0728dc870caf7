/*
 * Holds the participant list; reading it before assignment throws.
 */
package unnamed

class ConferenceParticipants {

    lateinit var participants: List<UserModel>

}
