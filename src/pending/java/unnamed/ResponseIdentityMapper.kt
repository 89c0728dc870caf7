package unnamed

/**
 * Returns the response unchanged, for use where a mapping step is needed.
 */
object ResponseIdentityMapper : sXb<xlc<Ahc>, xlc<Ahc>> {
    override fun apply(response: xlc<Ahc>): xlc<Ahc> {
        return response
    }
}
