/*
 * Opens conversation search for the fragment's conversation. It passes whether the conversation is
 * a group (any type id other than 0), its id and its secret flag. A running search activity is
 * brought to the front instead of being stacked again.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.chat.options.search.ConversationSearchActivity

class ConversationSearchClickListener(private val fragment: ConversationOptionsFragment) : View.OnClickListener {
	override fun onClick(v: View) {
		val intent = Intent(fragment.requireContext(), ConversationSearchActivity::class.java)
		intent.putExtra("isGroup", fragment.conversation.typeId != 0)
		intent.putExtra("conversationId", fragment.conversationId)
		intent.putExtra("isSecret", fragment.isSecure)
		intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
		fragment.startActivity(intent)
	}
}
