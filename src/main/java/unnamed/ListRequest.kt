package unnamed

/**
 * The typed start of an e-mail address whose completions the invite dialog asks for.
 */
class ListRequest(val email: String)
