package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.main.hello.remoteControl.CameraTiltActivity

class WifiSettingsClickListener2(val activity:CameraTiltActivity):View.OnClickListener
{
    override fun onClick(view: View)
    {

        // Opens the system Wi-Fi settings with request code 0 so the activity gets a result
        // callback.
        activity.startActivityForResult(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS),0)
    }

}
