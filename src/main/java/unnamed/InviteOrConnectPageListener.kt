/*
 * When a pager page is selected, posts a FlagHolder with flag false to the default EventBus. It
 * then invalidates the activity's options menu so the menu is rebuilt. The scroll callbacks do
 * nothing.
 */
package unnamed

import androidx.viewpager.widget.ViewPager
import com.jalviria.ui.InviteOrConnectActivity
import org.greenrobot.eventbus.EventBus

class InviteOrConnectPageListener(val activity: InviteOrConnectActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        EventBus.getDefault().post(FlagHolder(flag = false))

        activity.invalidateOptionsMenu()
    }
}
