package unnamed

/**
 * Error reply of the identity server (OAuth style), read by ErrorMessageResolver from a 400
 * response: the error code (e.g. "invalid_grant") and its description.
 */
class ErrorBody {
    @SerializedName("error")
    val error: String = ""

    @SerializedName("error_description")
    val description: String? = null
}
