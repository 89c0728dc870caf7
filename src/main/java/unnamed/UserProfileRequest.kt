package unnamed

/**
 * Body of a password change; the old password is empty when the account had none of its own.
 */
class UserProfileRequest {
    @JsonName("OldPassword")
    var oldPassword: String = ""

    @JsonName("NewPassword")
    var newPassword: String = ""
}
