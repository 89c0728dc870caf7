/*
 * Shows a popup menu anchored to the clicked view, with item clicks handled by
 * CalendarMenuItemClickListener; nothing appears when the fragment has no context.
 */
package unnamed

import android.view.View
import android.widget.PopupMenu
import com.jalviria.R
import com.jalviria.calendar.CalendarFragment

class CalendarMenuClickListener(val fragment: CalendarFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val popupMenu = fragment.context?.let { PopupMenu(it, view) }
        popupMenu?.inflate(R.menu.menu_gsuite_settings)
        popupMenu?.setOnMenuItemClickListener(CalendarMenuItemClickListener(this))
        popupMenu?.show()
    }
}
