package unnamed

import com.elrelix.chat_implementation.models.conversation.SupportOwner
import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * Each field's serialized key comes from its SerializedName annotation, so renaming a property does not
 * change the key as long as the annotation stays.
 */
class SupportConversation {
    @SerializedName("isSecret")
    var isSecret: Boolean = false
    @SerializedName("name")
    var name: String? = null

    @SerializedName("supportOwner")
    var supportOwner: SupportOwner? = null


    /**
     * Starts as an empty list, never null, so callers can iterate without a null check.
     */
    @SerializedName("objects")
    var objects: ArrayList<ChatUser> = ArrayList()
}
