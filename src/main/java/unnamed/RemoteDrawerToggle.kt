/*
 * Drawer toggle that restarts the remote activity with a fade when the drawer closes while that
 * activity is active.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.jalviria.ui.main.hello.remoteControl.RemoteActivity

class RemoteDrawerToggle(
    private val act: RemoteActivity,
    m:Activity,
    d:DrawerLayout,
    openDrawerContentDescRes:Int,
    closeDrawerContentDescRes:Int,
): ActionBarDrawerToggle(m, d, openDrawerContentDescRes, closeDrawerContentDescRes) {
    override fun onDrawerClosed(view: View) {
        super.onDrawerClosed(view)
        if(act.isActive){
            val i = Intent(act, RemoteActivity::class.java)
            // The hellomodel extra is copied so the new instance gets the same string, or null if
            // the current intent has none.
            i.putExtra("hellomodel", act.intent.extras?.getString("hellomodel"))
            act.startActivity(i)
            act.finish()
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        }
    }

}
