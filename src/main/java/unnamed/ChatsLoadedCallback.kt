/*
 * Callback that receives the ContactItem list once chats are loaded.
 */
package unnamed

interface ChatsLoadedCallback {
    fun onChatsLoaded(chats: List<ContactItem>)
}
