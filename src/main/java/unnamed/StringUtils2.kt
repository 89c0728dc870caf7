package unnamed

/** Text helpers of the search screens. Written from ShowMoreResultsActivity's call. */
object StringUtils2 {
    /** The query as the title shows it, without surrounding blanks. */
    fun formatQuery(query: String): String = query.trim()
}
