/*
 * Dialog button listener that finishes the preview features activity, whichever button was
 * pressed.
 */
package unnamed

import android.content.DialogInterface
import com.jalviria.ui.main.me.previewFeatures.PreviewFeaturesActivity

class FinishOnClickListener(val activity: PreviewFeaturesActivity) :DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int) {
        activity.finish()
    }


}
