/*
 * Click handler for the end-to-end encryption switch: reads the switch's checked state after the
 * click and calls the presenter's enable or disable to match.
 */
package unnamed

import android.view.View
import android.widget.Switch
import com.jalviria.ui.main.me.previewFeatures.PreviewFeaturesActivity

class EndToEndEncryptionToggleListener(private val activity: PreviewFeaturesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val toggle = activity.findViewById<Switch>(ViewIds2.switchEndToEndEncryption)
        if (toggle.isChecked) {
            activity.presenter.enable()
        } else activity.presenter.disable()
    }

}
