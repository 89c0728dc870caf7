/*
 * Subclassing TypeToken captures CallMembersUpdate as the generic type Gson reads into. The owner
 * is only stored.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

/** Gson type of the "conference.updateParticipants" payload. */
public class ParticipantsTypeToken extends TypeToken<CallMembersUpdate> {
    public final ConferenceSocketClient owner;

    public ParticipantsTypeToken(ConferenceSocketClient owner) {
        this.owner = owner;
    }
}
