/*
 * On click, opens the system Wi-Fi settings screen with startActivityForResult, using request code
 * 0.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.app.Activity

class WifiSettingsClickListener2(val activity: Activity):View.OnClickListener
{
    override fun onClick(view: View)
    {

        activity.startActivityForResult(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS),0)
    }

}
