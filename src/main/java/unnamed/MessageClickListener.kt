/*
 * Click handler for a search result row that passes that row's message to the adapter's listener.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elrelix.chat_implementation.models.messages.Message

class MessageClickListener(
    val owner: SearchResultAdapter,
    val holder: SearchResultAdapter.SearchResultViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        // The entry at the holder's position is cast to Message, so a non-Message entry throws
        // ClassCastException.
        SearchResultAdapter.getListener(owner).onMessageClick(SearchResultAdapter.getMessages(owner)[holder.adapterPosition] as Message)
    }
}
