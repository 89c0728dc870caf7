/*
 * Tints the settings toolbar's navigation icon as the app bar moves. It uses
 * activity.pendingPermission as a flag recording which tint was last applied. Each branch
 * therefore runs once per change of state, not on every offset callback.
 */
package unnamed

import android.graphics.Color
import android.graphics.PorterDuff
import androidx.core.content.res.ResourcesCompat

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.jalviria.R
import com.jalviria.ui.chat.options.SettingsActivity

class ToolbarColorListener(private val activity: SettingsActivity, private val totalScrollRange: Float) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        // Offsets run from 0 downward: with totalScrollRange 300f the bound is -300, so any offset
        // from 0 to -300 enters here while the flag is false.
        if (i >= (-totalScrollRange).toInt() && !activity.pendingPermission) {
            activity.pendingPermission = true

            // Secure conversations get the dark-theme primary color and the others get primary;
            // SRC_IN keeps the icon's shape and replaces its color.
            if (activity.isSecureConversation()) {
                val navigationIcon = activity.findViewById<Toolbar>(ViewIds2.toolbar).navigationIcon

                navigationIcon?.setColorFilter(
                    ResourcesCompat.getColor(activity.resources, R.color.color_dark_theme_primary, null),
                    PorterDuff.Mode.SRC_IN
                )

                return
            }

            val navigationIcon = activity.findViewById<Toolbar>(ViewIds2.toolbar).navigationIcon

            navigationIcon?.setColorFilter(
                ResourcesCompat.getColor(activity.resources, R.color.primary, null),
                PorterDuff.Mode.SRC_IN
            )

            return
        }

        // Reached only with the flag set: at -300 or below, the flag clears and the icon turns
        // white.
        if (i <= (-totalScrollRange).toInt() && activity.pendingPermission) {
            activity.pendingPermission = false

            val navigationIcon = activity.findViewById<Toolbar>(ViewIds2.toolbar).navigationIcon

            navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        }
    }
}
