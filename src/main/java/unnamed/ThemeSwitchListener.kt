/*
 * Stores the switch state under the "blacktheme" default-preferences key, closes the left
 * navigation drawer and sets the activity's isActive flag.
 */
package unnamed

import android.preference.PreferenceManager
import android.widget.CompoundButton
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class ThemeSwitchListener(private val activity: RemoteActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // apply() writes asynchronously and returns at once, so the drawer closes without waiting
        // for the disk write.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("blacktheme", isChecked).apply()
        activity.findViewById<DrawerLayout>(ViewIds2.drawer_layout).closeDrawer(activity.findViewById<NavigationView>(ViewIds2.left_drawer))
        activity.isActive = true
    }
}
