package unnamed

/**
 * Parser for the Devices response from the API
 */
class DevicesResponse2 {
    /**
     * Wrapper for the devices member
     *
     * @property devices the devices in the response
     */
    class DevicesResult {
        /**
         * The JSON keys are capitalized, unlike the property names, and the annotations map them.
         */
        @field:SerializedName("Devices")
        lateinit var devices: List<HelloModel2>
    }

    @field:SerializedName("Result")
    lateinit var result: DevicesResult


    @field:SerializedName("HasSucceed")
    val hasSucceed = false
}
