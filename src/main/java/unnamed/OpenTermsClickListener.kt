/*
 * Click listener that opens TermsAndServicesActivity from the given fragment; requireContext
 * throws if the fragment is not attached when clicked.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.TermsAndServicesActivity

class OpenTermsClickListener internal constructor(private val activity: PhoneNumberSignupFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(activity.requireContext(), TermsAndServicesActivity::class.java)
        activity.startActivity(intent)
    }
}
