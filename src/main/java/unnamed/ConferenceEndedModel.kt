/*
 * Carries a conference id and an integer end reason, both mutable.
 */
package unnamed

data class ConferenceEndedModel(
    @SerializedName("conferenceId")
    var conferenceId: String,
    @SerializedName("reason")
    var reason: Int
)
