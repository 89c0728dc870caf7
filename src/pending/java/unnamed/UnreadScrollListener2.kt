/*
 * On every scroll of the chat list, checks G() on the layout manager; when it returns 0, hides the
 * unread messages button and asks the presenter to mark messages read. The list must use a
 * LinearLayoutManager, or the cast throws.
 */
package unnamed

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class UnreadScrollListener2(private val view: ChatWindowFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (layoutManager.G() == 0) {
            val unreadButton = view.requireView().findViewById<Button>(ViewIds2.btnUnreadMessages)
            unreadButton.visibility = View.GONE
            ChatWindowFragment.getPresenter(view).markMessagesRead()
        }
    }
}
