package unnamed

/**
 * Client id and secret sent to the identity server's token endpoint.
 */
class ClientCredentials(val clientId: String, val clientSecret: String)
