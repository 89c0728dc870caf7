/*
 * On a successful conversation-details response, saves the details and a RecentSearchModel made
 * from them through ChatRealmRepository, then opens ChatWindowActivity for that conversation id.
 * Any other response only shows a failure toast.
 */
package unnamed

import android.widget.Toast
import com.jalviria.ui.conversation.ChatWindowActivity
import com.jalviria.ui.search.SearchActivity
import com.elrelix.models.RecentSearchModel

class SearchResultConsumer2(private val activity: SearchActivity) : io.reactivex.functions.Consumer<retrofit2.Response<ConversationDetailsWrapper>> {

    override fun accept(result: retrofit2.Response<ConversationDetailsWrapper>) {
        if (result.isSuccessful()) {
            // A successful response must carry a body with conversationDetails, or the !!
            // operators throw.
            val response: ConversationDetailsWrapper = result.body()!!

            val conversationDetails = response.conversationDetails;

            ChatRealmRepository.saveConversationDetails(conversationDetails);
            ChatRealmRepository.saveRecentSearch(RecentSearchModel.mapFrom(conversationDetails!!));

            val intent =
                ChatWindowActivity.newIntent(activity, true, conversationDetails.id);
            activity.startActivity(intent);
        } else {
            ToastUtils.show("Failed to open chat window. Please try again", Toast.LENGTH_SHORT);
        }
    }
}
