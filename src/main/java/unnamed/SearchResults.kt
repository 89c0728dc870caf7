/*
 * Serialized search response; the "results" key fills the nullable group list and "users" fills
 * the user list.
 */
package unnamed

import java.util.ArrayList

open class SearchResults{
    @SerializedName("results")
    var groupsResult:ArrayList<SearchResult>? = null
    @SerializedName("users")
    var usersResult:ArrayList<SearchResult>? = null
}
