package unnamed

/**
 * Body of adding an e-mail address and a password to the account (account screen,
 * GroupSearchMapper).
 */
class SearchRequest(
    @JsonName("Email") val email: String,
    @JsonName("Password") val password: String
)
