/*
 * Mutable holder for a participant's conference and participant ids and audio, video and screen
 * flags.
 */
package unnamed;

public class ParticipantReconnectModel {

	/**
	 * Strings start empty and flags false, so toString shows no null unless a setter passes one.
	 */
	public String conferenceId = "";
	public String participantId = "";
	public boolean isAudio = false;
	public boolean isVideo = false;
	public boolean isScreen = false;

	public void setAudio(boolean audio) {
		this.isAudio = audio;
	}

	public void setConferenceID(String conferenceId) {
		this.conferenceId = conferenceId;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public void setScreen(boolean isScreen) {
		this.isScreen = isScreen;
	}

	public void setVideo(boolean video) {
		this.isVideo = video;
	}

	@Override
	public String toString() {
		// Labels conferenceId as conferenceID in the output.
		return "ParticipantReconnectModel{" +
				"conferenceID='" + conferenceId + '\'' +
				", participantId='" + participantId + '\'' +
				", isAudio=" + isAudio +
				", isVideo=" + isVideo +
				", isScreen=" + isScreen +
				'}';
	}
}
