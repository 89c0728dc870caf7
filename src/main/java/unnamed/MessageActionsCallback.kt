/*
 * Contract of actions a chat screen can request: sending text, images and videos, and paging older
 * messages. It also covers message and attachment menus with their selected options, downloads,
 * resends, calls, mentions, link previews and drafts. Implementations receive the raw ids, URIs
 * and option indexes chosen in the UI.
 */
package unnamed

import com.elrelix.chat_implementation.models.messages.Message

interface MessageActionsCallback {

    fun requestCall()

    fun goToUserProfile(clickedUserId: Int)
    fun loadOlderMessages(createdDateBefore: Long)
    fun handleConferenceInfo(event: CallDetails)
    /**
     * The preview may be null.
     */
    fun setLinkPreview(linkPreview: LinkPreview?)
    fun sendVideo(video: ImageItem)
    fun translateMessage(message: Message)
    fun onSenderTextOptionSelected(message: Message, which: Int)
    fun sendMessage(messageContent: String)
    fun takePicture(takenMediaUri: String, quality: Int)
    fun loadConversation()
    /**
     * Unlike sendVideo, this accepts a null video.
     */
    fun sendVideoMessage(video: ImageItem?)
    fun downloadAttachment(message: Message)
    fun onTextOptionSelected(message: Message, which: Int)
    fun fetchLinkPreview(url: String)
    fun downloadMedia(mediaName: String, index: Int)
    fun requestCameraAndStorage()
    fun showMessageMenu(message: Message)
    fun onSenderMediaOptionSelected(message: Message, which: Int)
    fun cacheDraft(message: String)
    fun showMembers()
    fun showAttachmentMenu(message: Message)
    fun onMediaOptionSelected(message: Message, which: Int)
    fun openGallery()
    fun retrySending(message: Message)
    fun requestVideoRecording()
    fun requestDownload(message: Message)
    fun listenForMentions()
    fun resendAttachment(message: Message)
    fun startVideoCall()
    fun showTextMessageMenu(message: Message)
    fun sendImage(originalUri: String)
    fun startAudioCall()
    fun requestResend(messageId: String)
    fun stop()
}
