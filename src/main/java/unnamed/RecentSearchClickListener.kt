/*
 * Click handler for a recent search row. A secret conversation with end-to-end encryption disabled
 * only shows a long toast. Otherwise it hides the keyboard and opens the chat window for the
 * conversation id with its secret flag. A null search throws on click.
 */
package unnamed

import android.view.View
import android.widget.Toast
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.models.RecentSearchModel

internal class RecentSearchClickListener(private val owner: RecentSearchAdapter.RecentSearchViewHolder, private val search: RecentSearchModel?) : View.OnClickListener
{
    override fun onClick(view: View?) {
        if (search!!.isSecret && !SessionPreferences.isEndToEndEncryptionEnabled())
            ToastUtils.show("You haven't enabled End-to-end encryption in the Settings.", Toast.LENGTH_LONG)
        else {
            KeyboardUtils.hideKeyboard(owner.adapter.getActivity())
            val chatWindowIntent = ChatWindowActivity.createIntent(
                    owner.adapter.getActivity(),
                    false,
                    search.conversationId,
                    search.isSecret)
            owner.adapter.getActivity()!!.startActivity(chatWindowIntent)
        }
    }
}
