/*
 * Click handler that sends a back press to the fragment's activity when the fragment is attached.
 */
package unnamed

import android.view.View

class BackButtonListener(val fragment: LoginFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.activity?.onBackPressed()
    }
}
