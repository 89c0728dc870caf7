/*
 * Callback that receives conference participants, which may be null.
 */
package unnamed

interface ResultCallback {
    fun onResult(conferenceParticipants: ConferenceParticipants?)
}
