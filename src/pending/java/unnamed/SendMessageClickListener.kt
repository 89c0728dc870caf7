/*
 * Handles a click on the send control. First, if the input holds text after trimming, it sends
 * that text to the contact through the presenter, refreshes the conversation, calls
 * updateSendState(false) and logs an event. Then, if the gallery panel is open and has selected
 * items, it sends each item by its attachment type and clears the selection. One click can run
 * both branches.
 */
package unnamed

import android.view.View
import com.rockerhieu.emojicon.EmojiconEditText
import com.jalviria.ui.conversation.ChatWindowActivity

class SendMessageClickListener(val owner: ChatWindowFragment) : View.OnClickListener {
    override fun onClick(view: View?) {

        // Input made only of whitespace counts as empty, so nothing is sent.
        if ((owner.findCachedViewById(R.id.etChatSendMessage) as EmojiconEditText)
                .text.toString().trim().isNotEmpty()

        ) {
            owner.presenter.sendMessage(
                (owner.activity as ChatWindowActivity).conversationDetails.contact!!.objectId,
                (owner.findCachedViewById(R.id.etChatSendMessage) as EmojiconEditText)
                    .text.toString().trim()
            )
            owner.conversationView!!.refresh()
            owner.updateSendState(false)

            owner.analytics.logEvent("individualconversation_sendmessage")

        }

        // Send every selected gallery item: types 1 and 4 go out as photos, type 2 as video
        if (owner.galleryFragment != null && owner.requireGalleryFragment().isPanelOpen() && owner.requireGalleryFragment().getSelectedItems().size > 0){
            for (msg in owner.requireGalleryFragment().getSelectedItems()) {
                // Any other attachment type is skipped without sending or logging.
                when (msg.attachmentType) {
                    1 -> { owner.presenter.showPayloadAlt(msg)
                    owner.analytics.logEvent("individualconversation_sendphoto") }
                    2 -> {owner.presenter.showPayload(msg)
                    owner.analytics.logEvent("individualconversation_sendvideo")

                    }
                    4 -> {owner.presenter.showPayloadAlt(msg)
                    owner.analytics.logEvent("individualconversation_sendphoto")

                    }

                }
            }
            // Clearing the selection after the loop stops the same items from being sent again on
            // the next click.
            owner.requireGalleryFragment().clearSelection()
        }
    }
}
