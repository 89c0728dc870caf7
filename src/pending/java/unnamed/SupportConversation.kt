package unnamed

import com.elrelix.chat_implementation.models.conversation.SupportOwner
import com.elrelix.chat_implementation.models.messages.ChatUser

/**
 * Each field's serialized key comes from its Qwa annotation, so renaming a property does not
 * change the key as long as the annotation stays.
 */
class SupportConversation {
    @Qwa("isSecret")
    var isSecret: Boolean = false
    @Qwa("name")
    var name: String? = null

    @Qwa("supportOwner")
    var supportOwner: SupportOwner? = null


    /**
     * Starts as an empty list, never null, so callers can iterate without a null check.
     */
    @Qwa("objects")
    var objects: ArrayList<ChatUser> = ArrayList()
}
