/*
 * Carries one ConferenceWaitingData value; the field is public and mutable, and the getter returns
 * that same field.
 */
package unnamed;

public class NewWaitingParticipantEvent {

    public ConferenceWaitingData newWaitingParticipantModel;


    public NewWaitingParticipantEvent(ConferenceWaitingData newWaitingParticipantModel) {
        this.newWaitingParticipantModel = newWaitingParticipantModel;
    }

    public ConferenceWaitingData getNewWaitingParticipantModel() {
        return newWaitingParticipantModel;
    }


}
