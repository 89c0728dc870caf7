package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * Lists the people of a conversation or of the user's own room who can be invited into the call.
 * The list is filled when the participants arrive through [setItems].
 */
class ConversationRoomDialog(
    context: Context,
    val roomEntity: ConferenceRoomEntity,
    val isLocked: Boolean
) : AlertDialog(context), UserListTarget {

    private val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)

    init {
        setTitle("Invite participants")
        val list = ListView(context)
        list.adapter = adapter
        setView(list)
    }

    override fun setItems(items: List<UserModel>) {
        adapter.clear()
        for (user in items) {
            adapter.add(HtmlUtils.unescapeHtmlEntities(user.name).toString())
        }
        adapter.notifyDataSetChanged()
    }
}
