package unnamed

import android.view.View
import com.elrelix.chat_implementation.models.messages.Message

class MessageClickListener(
    val owner: SearchResultAdapter,
    val holder: SearchResultAdapter.SearchResultViewHolder
) : View.OnClickListener {

    /**
     * Casts the entry at the holder's current position to Message; another item type throws
     * ClassCastException.
     */
    override fun onClick(view: View) =
        SearchResultAdapter.getListener(owner).onMessageClick(SearchResultAdapter.getMessages(owner)[holder.adapterPosition] as Message)
}
