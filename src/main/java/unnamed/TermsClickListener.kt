/*
 * Opens the terms and services screen on click; the fragment must be attached, or requireContext
 * throws.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.jalviria.ui.TermsAndServicesActivity

class TermsClickListener(
    private val fragment: PhoneConfirmationFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val intent = Intent(fragment.requireContext(), TermsAndServicesActivity::class.java)
        fragment.startActivity(intent)
    }
}
