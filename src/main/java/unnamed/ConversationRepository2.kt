/*
 * Reads conversation data from the local Realm store and builds participant lists.
 * getConversationDetails loads one detail record as a detached copy. mergeParticipants combines a
 * waiting list supplied by the caller with the conversation's stored members, and it uses
 * getChatMembers to turn member ids into ChatUser records.
 */
package unnamed

import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import com.elrelix.chat_implementation.models.messages.ChatUser
import io.reactivex.Single

internal object ConversationRepository2 {
    fun getConversationDetails(conversationId: String): Single<ConversationDetails> {
        val realm = ChatRealmRepository.getRealm()
        // The query runs asynchronously and firstOrError takes the first emitted object.
        // copyFromRealm then detaches it, so later Realm changes don't alter the returned copy.
        return realm.where(ConversationDetails::class.java)
            .equalTo("id", conversationId)
            .findFirstAsync()
            .asFlowable<ConversationDetails>()
            .firstOrError()
            .map { realm.copyFromRealm(it) }
    }

    /**
     * Mutates waitingParticipants: the current profile user is removed and every other entry gets
     * isWaiting set to true. The result lists the remaining waiting users first, then the members
     * not already among them. Example: waiting [me, B] and members [B, C] give [B (waiting), C
     * mapped from ChatUser].
     */
    fun mergeParticipants(
        conversationDetails: ConversationDetails,
        waitingParticipants: MutableList<UserModel>
    ): List<UserModel> {
        // collected first so the list is not changed while it is iterated
        val removed = ArrayList<UserModel>()
        for (participant in waitingParticipants) {
            if (participant.objectId == ChatApplication.getInstance().profileUserId) {
                removed.add(participant)
            } else {
                participant.isWaiting = true
            }
        }
        for (participant in removed) {
            waitingParticipants.remove(participant)
        }
        val concatenateChatAndAddressBookParticipants = ArrayList<UserModel>()
        concatenateChatAndAddressBookParticipants.addAll(waitingParticipants)
        val participants = getChatMembers(conversationDetails)
        for (participant in participants) {
            var add = true
            for (userModel in waitingParticipants) {
                // The waiting user's objectId is converted to a string before comparison, so
                // matching is by id text.
                if (participant.objectId == userModel.objectId.toString()) {
                    add = false
                    break
                }
            }
            if (add) {
                // Only clashes with the waiting list are filtered, so a member stored twice is
                // added twice.
                concatenateChatAndAddressBookParticipants.add(UserModel.mapFrom(participant))
            }
        }
        return concatenateChatAndAddressBookParticipants
    }

    fun getChatMembers(conversationDetails: ConversationDetails): ArrayList<ChatUser> {
        val chatMembers = ArrayList<ChatUser>()
        for (member in ChatRealmRepository.getGroupMembers(conversationDetails.id)) {
            // A member with no stored ChatUser is skipped, so the result can be shorter than the
            // group's member list.
            ChatRealmRepository.getChatUserById(member.objectId)?.let { chatMembers.add(it) }
        }

        return chatMembers
    }
}
