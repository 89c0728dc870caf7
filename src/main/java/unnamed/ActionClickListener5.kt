/*
 * Signs the owning profile settings fragment out on any click.
 */
package unnamed

import android.view.View

class ActionClickListener5(
    private val owner: ProfileSettingsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {

        owner.signOutNow()
    }
}
