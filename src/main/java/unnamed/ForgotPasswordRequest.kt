package unnamed

/**
 * Body of setting a new password with the code from the recovery e-mail.
 */
class ForgotPasswordRequest(
    @JsonName("Email") val email: String?,
    @JsonName("Code") val code: String?,
    @JsonName("NewPassword") val newPassword: String?
)
