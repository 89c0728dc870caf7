/*
 * Sends the group chat composer's text and any selected gallery items when the send button is
 * tapped. Non-blank text is sent with trailing whitespace trimmed. Then the details holder is
 * refreshed, the keyboard is marked closed and an event is logged. Selected items are uploaded
 * according to their attachment type, and the picker is refreshed afterwards.
 */
package unnamed

import android.view.View
import com.jalviria.application.JalviRiaApplication
import com.rockerhieu.emojicon.EmojiconEditText

class SendMessageClickListener2(private val owner: GroupChatFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val etChatMessage = owner.requireView().findViewById<EmojiconEditText>(ViewIds2.etChatSendMessage)
        val message: String = etChatMessage.text.toString()
        // Whitespace-only input sends no text, but any selected gallery items below are still
        // sent.
        if (message.trim().length != 0) {
            val actionsCallback = owner.presenter
            val etChat = owner.requireView().findViewById<EmojiconEditText>(ViewIds2.etChatSendMessage)
            val messageText = etChat.text.toString()
            actionsCallback.sendMessage(messageText.trimEnd())
            val detailsHolder = owner.detailsHolder!!
            detailsHolder.refresh()
            owner.onKeyboardChanged(false)
            (ChatApplication.getInstance() as JalviRiaApplication).logEvent("groupconversation_sendmessage")
        }
        if (owner.galleryView != null && owner.galleryPicker.getSelectedItems().isNotEmpty()) {
            for (item in owner.galleryPicker.getSelectedItems()) {
                val attachmentType = item.attachmentType
                // Types 1 and 4 upload as images, type 2 uploads as video, and any other type is
                // skipped.
                if (attachmentType != 1 && attachmentType != 4) {
                    if (attachmentType == 2) {
                        owner.presenter.uploadVideo(item)
                        (ChatApplication.getInstance() as JalviRiaApplication).logEvent("individualconversation_sendvideo")
                    }
                } else {
                    owner.presenter.uploadImage(item)
                    (ChatApplication.getInstance() as JalviRiaApplication).logEvent("individualconversation_sendphoto")
                }
            }
            owner.galleryPicker.refreshAdapter()
        }
    }
}
