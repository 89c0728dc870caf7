package unnamed

object NonEmptyPredicate : uXb<String> {

    /**
     * Rejects only empty strings; blank ones pass.
     */
    override fun test(it: String): Boolean = it.length > 0
}
