/*
 * When a list item is clicked, puts the canned message at that position into the invite activity's
 * message field, replacing any text already there.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import android.widget.EditText

internal class CannedMessageClickListener(
    private val holder: QuickMessagesClickListener,
    private val cannedMessages: Array<String>
) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, l: Long) {
        holder.inviteActivity.findViewById<EditText>(ViewIds.writeMessageWrapper)
            .setText(cannedMessages[position])
    }
}
