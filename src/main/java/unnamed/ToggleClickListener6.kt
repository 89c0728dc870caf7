/*
 * Opens the add-phone-number screen from the profile settings fragment on any click.
 */
package unnamed

import android.view.View

class ToggleClickListener6(private val controller: ProfileSettingsFragment):
            View.OnClickListener {
            override fun onClick(v: View?) {
                controller.addPhoneNumberScreen()
            }
        }
