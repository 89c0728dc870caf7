/*
 * Gson body with an optional conversation name and picture; fields that are not set stay null.
 */
package unnamed

class ConversationUpdate {
    @SerializedName("name") var name: String? = null
    @SerializedName("picture") var picture: String? = null
}
