/*
 * Click handler that makes any tap act like the back button on the given about screen.
 */
package unnamed

import android.view.View
import com.jalviria.ui.about.AboutActivity

class AboutBackClickListener(
    @JvmField val activity: AboutActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
