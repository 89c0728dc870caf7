/*
 * Data holder for a conference id and its remaining minutes, with serialized field names set by
 * @SerializedName.
 */
package unnamed

data class OwnerLeftModel(@SerializedName("conferenceId") var conferenceId: String, @SerializedName("remainingMinutes") var remainingMinutes: Long)
