package unnamed

import io.reactivex.functions.Function

/**
 * Drops every question mark from a search query, since the query goes into the search URL's path.
 */
class QuestionMarkStripper : Function<String, String> {
    override fun apply(query: String): String {
        return query.replace("?", "")
    }
}
