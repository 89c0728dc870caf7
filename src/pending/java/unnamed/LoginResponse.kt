package unnamed

/**
 * Login reply with a success flag and an optional result holding the token.
 */
class LoginResponse {
    @Qwa("HasSucceed")
    var hasSucceed = false

    @Qwa("Result")
    var result: LoginResult? = null

    class LoginResult {
        @Qwa("Token")
        var token: String=""

    }
}
