package unnamed

/**
 * Model used to parse the API response
 */
class ConferencesResponse {
    /**
     * Used to parse the Conferences info from the ConferencesResponse
     *
     * @property conferenceId holds the conference id
     * @property helloDeviceId holds the hello device id
     * @property isActive holds the status of the conference
     */
    class Conference {
        /**
         * The JSON key "id" maps to conferenceId, so the property can be renamed but the key
         * cannot.
         */
        @field:SerializedName("id")
        lateinit var conferenceId: String
        @field:SerializedName("helloDeviceId")
        var helloDeviceId = 0
        @field:SerializedName("isActive")
        var isActive = false
    }

    /**
     * Reading this lateinit list before parsing fills it throws.
     */
    @field:SerializedName("conferences")
    lateinit var conferences: List<Conference>
}
