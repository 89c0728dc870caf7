package unnamed

import android.view.MenuItem
import android.widget.PopupMenu
import com.jalviria.R

/**
 * The G Suite settings menu: change the account, or choose another calendar (the rooms are loaded again).
 */
class CalendarMenuItemClickListener(private val owner: CalendarMenuClickListener) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.change_account -> owner.fragment.chooseAccount()
            R.id.change_source -> owner.fragment.fetchRooms()
            else -> return false
        }
        return true
    }
}
