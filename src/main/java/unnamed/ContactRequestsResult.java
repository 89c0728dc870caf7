/*
 * A Gson result type whose "Conversations" JSON array becomes a list of RequestContact, with a
 * getter and a setter that both use the same field.
 */
package unnamed;

import com.elrelix.chat_implementation.models.RequestContact;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactRequestsResult {

    @SerializedName("Conversations")
    public List<RequestContact> requestContacts;

    public List<RequestContact> getRequestContacts() {
        return requestContacts;
    }

    /**
     * Replaces the list reference itself, so callers share the list they pass in.
     */
    public void setChatUserViewModel(List<RequestContact> requestContacts) {
        this.requestContacts = requestContacts;
    }
}
