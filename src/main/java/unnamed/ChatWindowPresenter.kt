/*
 * Declares what a chat screen can ask of its presenter: start and stop, loading and paging
 * messages, sending text and typing signals, link previews, message taps, menus and actions,
 * attachments, profiles, conference events, permission requests, uploads and saving media. The
 * only property is the GroupChatView the presenter drives, and every function returns nothing.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

/**
 * What the chat screens ask of their presenter (GroupChatPresenter2 for groups).
 */
interface ChatWindowPresenter {
    val view: GroupChatView
    fun start()
    fun stop()
    fun loadMessages()
    fun loadMoreMessages(messageId: Long)
    fun sendMessage(messageContent: String)
    fun sendTypingStatus(message: String)
    fun sendTypingEvent(message: Message)
    fun observeMessageInput()
    fun loadLinkPreview(url: String)
    fun setLinkPreview(linkPreview: LinkPreview?)
    fun onMessageClick(message: Message, position: Int)
    fun onMessageAction(message: Message, option: Int)
    fun showMessageOptionsFor(message: Message, index: Int)
    fun showMessageMenu(message: Message)
    fun showMessageMenuItem(message: Message, menuItemIndex: Int)
    fun showMessageInfo(message: Message)
    fun showMessageSettings(message: Message)
    fun showMessageDetails(message: Message)
    /**
     * Deletion notices name the message by a String id, while loadMoreMessages pages from a Long
     * messageId, so the two ids are not interchangeable as typed.
     */
    fun notifyMessageDeleted(messageId: String)
    fun translateMessage(message: Message)
    fun downloadAttachment(message: Message)
    fun openAttachment(message: Message)
    fun openUserProfile(chatUserId: Int)
    fun onConferenceEvent(event: CallDetails)
    fun attachVideo()
    fun attachAudio()
    fun requestCallPermissions()
    fun requestMediaPermissions()
    fun requestCameraPermission()
    fun requestStoragePermission()
    fun uploadTakenMedia(takenMediaUri: String, chat: Int)
    fun uploadOriginalFile(originalUri: String)
    fun uploadImage(image: ImageItem?)
    fun uploadVideo(video: ImageItem)
    fun saveMedia(mediaName: String, attachType: Int)
}
