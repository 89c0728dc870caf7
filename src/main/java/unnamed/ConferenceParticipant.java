/*
 * Holds a conference id and a participant id in public mutable fields, read through getters.
 */
package unnamed;

public class ConferenceParticipant {

    public String conferenceId, participantId;

    public String getConferenceId() {
        return conferenceId;
    }

    public String getParticipantId() {
        return participantId;
    }
}
