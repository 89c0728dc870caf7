package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One person found by the paged user search (ResultsPage.results); SearchResult.createFromObj
 * turns it into a list row.
 */
class SearchResultItem {
    @SerializedName("id")
    var id: String = ""
    @SerializedName("userId")
    var userId: Int = 0
    @SerializedName("profilePicture")
    var profilePicture: String = ""
    @SerializedName("firstName")
    var firstName: String = ""
    @SerializedName("lastName")
    var lastName: String = ""
    @SerializedName("isConnection")
    var isConnection: Boolean = false
}
