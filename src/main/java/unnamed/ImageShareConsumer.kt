/*
 * Fills an image intent from a user lookup, then starts it from the settings activity whatever the
 * outcome. On success, the returned user is saved and its picture and thumbnail go in as extras.
 * On failure, only the conversation's picture is added, with no thumbnail extra.
 */
package unnamed

import android.content.Intent
import com.elrelix.chat_implementation.models.messages.ChatUser
import retrofit2.Response
import io.reactivex.functions.Consumer

internal class ImageShareConsumer(private val host: ProfilePictureClickListener, private val intent: Intent) : Consumer<Response<ChatUserHolder>> {
    override fun accept(chatUserHolderApiResponse: Response<ChatUserHolder>) {
        if (chatUserHolderApiResponse.isSuccessful) {
            val chatUser: ChatUser? = chatUserHolderApiResponse.body()?.chatUser
            ChatRealmRepository.saveChatUser(chatUser)
            intent.putExtra("imageUri", chatUser?.picture)
            intent.putExtra("thumbnailUri", chatUser?.pictureThumbnail)
        } else {
            intent.putExtra("imageUri", host.conversationDetails.picture)
        }
        host.settingsActivity.startActivity(intent)
    }
}
