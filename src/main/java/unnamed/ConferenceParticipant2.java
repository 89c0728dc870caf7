/*
 * Pairs a participant id with a conference id and adds a conferenceEnded flag, which starts false
 * and is only changed through the public field.
 */
package unnamed;

public class ConferenceParticipant2 {
   public String participantId;
   public String conferenceId;
   public boolean conferenceEnded;

   public ConferenceParticipant2(String participantId, String conferenceId) {
      this.participantId = participantId;
      this.conferenceId = conferenceId;
   }

   public String getParticipantId() {
      return this.participantId;
   }

   public boolean isConferenceEnded() {
      return this.conferenceEnded;
   }
}
