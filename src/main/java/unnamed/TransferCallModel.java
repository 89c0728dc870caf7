/*
 * Gson payload naming the hello device, conference and participant of a call transfer.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TransferCallModel {

    @SerializedName("helloDeviceId")
    public int helloDeviceId;
    @SerializedName("conferenceId")
    public String conferenceId;
    @SerializedName("participantId")
    public String participantId;

    public TransferCallModel(int helloDeviceId, String conferenceId, String participantId) {
        this.helloDeviceId = helloDeviceId;
        this.conferenceId = conferenceId;
        this.participantId = participantId;
    }

    /**
     * This constructor leaves helloDeviceId at 0. Gson still serializes it because it is a
     * primitive int, so the payload then carries helloDeviceId 0.
     */
    public TransferCallModel(String conferenceId, String participantId) {
        this.conferenceId = conferenceId;
        this.participantId = participantId;
    }

    @Override
    public String toString() {
        return "TransferCallModel{" +
                "helloDeviceId=" + helloDeviceId +
                ", conferenceId=" + conferenceId +
                ", participantId=" + participantId +
                '}';
    }
}
