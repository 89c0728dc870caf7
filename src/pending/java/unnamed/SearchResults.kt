package unnamed

import java.util.ArrayList

open class SearchResults{
    @Qwa("results")
    var groupsResult:ArrayList<SearchResult>? = null
    @Qwa("users")
    var usersResult:ArrayList<SearchResult>? = null
}
