/*
 * Carries one ICE candidate and its participant and conference ids, with each field given a
 * JsonKey name for serialization. The constructor leaves forScreenShare unset, so it stays null
 * unless assigned directly. toString joins participantId and actioneeParticipantId with no
 * separator, so "p1" and "p2" print as "from=p1p2". It reads candidate.adapterType, which requires
 * candidate to be non-null, and appends the candidate only when adapterType is non-null.
 */
package unnamed;

import org.webrtc.IceCandidate;

public class IceCandidateModel {
    @JsonKey("candidate")
    public IceCandidate candidate;

    @JsonKey("forScreenShare")
    public Boolean forScreenShare;

    @JsonKey("participantId")
    public String participantId;

    @JsonKey("actioneeParticipantId")
    public String actioneeParticipantId;

    @JsonKey("conferenceId")
    public String conferenceId;

    @JsonKey("toScreenSharingSocket")
    public Boolean toScreenSharingSocket;

    public IceCandidateModel(IceCandidate candidate,String participantId,String actioneeParticipantId,String conferenceId,Boolean toScreenSharingSocket) {
        this.candidate = candidate;
        this.participantId = participantId;
        this.actioneeParticipantId = actioneeParticipantId;
        this.conferenceId = conferenceId;
        this.toScreenSharingSocket = toScreenSharingSocket;
    }

    public IceCandidate getCandidate() {
        return candidate;
    }

    public Boolean getForScreenShare() {
        return forScreenShare;
    }

    public String getParticipantId() {
        return participantId;
    }

    public Boolean getToScreenSharingSocket() {
        return toScreenSharingSocket;
    }

    @Override
    public String toString() {
        String result = "IceCandidateModel{" +
                "from=" + participantId+ actioneeParticipantId +
                ", groupId='" + conferenceId +
                '}';
        if(candidate.adapterType!=null) {
            result += candidate;
        }
        return result;
    }
}
