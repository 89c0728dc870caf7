/*
 * Reacts to the simple-mode switch on the remote control screen. Each toggle closes the navigation
 * drawer, saves the state under "simplemode" in default shared preferences, returns the pager and
 * tab bar to the first page, then animates the controls. Turning simple mode on passes four call
 * and media buttons to scaleEndAction and enlarges the remote buttons; turning it off passes them
 * to scaleStartAction and restores normal size.
 */
package unnamed

import android.preference.PreferenceManager
import android.widget.CompoundButton
import android.widget.ImageButton
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.jalviria.R
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity
import com.jalviria.ui.main.hello.remoteControl.RemoteButtonsView
import com.jalviria.views.NonSwipeableViewPager

class SimpleModeListener(private val activity: RemoteActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(timpul: CompoundButton?, simpleModeLaunch: Boolean)  {
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(activity.findViewById<NavigationView>(R.id.left_drawer))

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the UI thread does not wait.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean("simplemode", simpleModeLaunch)
            .apply()

        activity.findViewById<NonSwipeableViewPager>(R.id.viewPager).setCurrentItem(0, true)

        // getTabAt(0)!! throws if the tab layout has no tabs.
        activity.findViewById<TabLayout>(R.id.tabLayout)
            .getTabAt(0)!!
            .select()

        // The remote buttons scale to 1.2x over 200 ms here and back to 1x over 200 ms in the
        // other branch.
        if (simpleModeLaunch) {
            activity.scaleEndAction(activity.findViewById<ImageButton>(R.id.play_pause), 0F, 8)
            activity.scaleEndAction(activity.findViewById<ImageButton>(R.id.btnPower), 0F, 8)
            activity.scaleEndAction(activity.findViewById<ImageButton>(R.id.btnDeclineCall), 0F, 8)
            activity.scaleEndAction(activity.findViewById<ImageButton>(R.id.btnAnswerCall), 0F, 8)
            activity.findViewById<RemoteButtonsView>(R.id.remoteButtons).animate()
                .scaleX(1.2F)
                .scaleY(1.2F)
                .setDuration(200)
                .start()
        } else {
            activity.scaleStartAction(activity.findViewById<ImageButton>(R.id.play_pause), 1F, 0)
            activity.scaleStartAction(activity.findViewById<ImageButton>(R.id.btnPower), 1F, 0)
            activity.scaleStartAction(activity.findViewById<ImageButton>(R.id.btnDeclineCall), 1F, 0)
            activity.scaleStartAction(activity.findViewById<ImageButton>(R.id.btnAnswerCall), 1F, 0)
            activity.findViewById<RemoteButtonsView>(R.id.remoteButtons).animate()
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(200)
                .start()
        }
    }
}
