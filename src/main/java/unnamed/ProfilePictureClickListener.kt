/*
 * Click handler on the settings screen that opens the picture viewer for a conversation, then
 * records an analytics event. Group conversations pass their own picture. Private conversations
 * use the contact's locally stored user, fetching it first when missing. The event name depends on
 * whether the presenter's conversation has type 0.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.application.JalviRiaApplication
import com.jalviria.ui.ProfilePictureViewerActivity
import com.jalviria.ui.chat.options.SettingsActivity
import com.elrelix.chat_implementation.models.conversation.ConversationDetails
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfilePictureClickListener(@JvmField val settingsActivity: SettingsActivity, @JvmField val conversationDetails: ConversationDetails) : View.OnClickListener {
    override fun onClick(view: View?) {

        val intent = Intent(settingsActivity, ProfilePictureViewerActivity::class.java)
        intent.putExtra("isSelf", false)
        // Reorder-to-front brings an already running viewer forward instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

        if (!conversationDetails.isPrivateConversation) {

            intent.putExtra("imageUri", conversationDetails.picture)
            settingsActivity.startActivity(intent)
        } else {

            // For private conversations the contact is asserted non-null, and a missing contact
            // throws.
            val chatUser = ChatRealmRepository.getChatUserById(conversationDetails.contact!!.objectId.toString())
            if (chatUser != null) {

                intent.putExtra("imageUri", chatUser.picture)
                intent.putExtra("thumbnailUri", chatUser.pictureThumbnail)
                settingsActivity.startActivity(intent)
            } else {

                // User is not stored locally yet, load it before opening the viewer
                MessengerTokenManager.getToken()
                    .toObservable().subscribeOn(Schedulers.io())
                    .flatMap(KeyLookupMapper(conversationDetails.contact!!.objectId.toString()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ImageShareConsumer(this, intent), StackTracePrinter6.INSTANCE::invoke)
            }
        }

        // This runs right after the viewer starts or the fetch is merely subscribed. As a result,
        // the event is recorded even before a fetched picture arrives.
        if (settingsActivity.presenter.conversation != null && settingsActivity.presenter.conversation?.typeId == 0) {

            (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("userprofile_profilepicture")
        } else {

            (ChatApplication.getInstance() as JalviRiaApplication).trackEvent("groupprofile_profilepicture")
        }
    }
}
