package unnamed

/**
 * The {"HasSucceed", "ErrorMessage"} answer of the verification e-mail request.
 */
class SuccessResponse {
    @JsonName("HasSucceed")
    var HasSucceed: Boolean? = null

    @JsonName("ErrorMessage")
    var ErrorMessage: String? = null
}
