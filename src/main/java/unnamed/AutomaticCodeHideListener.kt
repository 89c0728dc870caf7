package unnamed

import android.view.View
import android.widget.TextView
import com.google.android.gms.tasks.OnFailureListener

/**
 * The SMS retriever could not start: the "code is read automatically" note stays hidden.
 */
internal class AutomaticCodeHideListener(
    private val fragment: ConfirmPhoneNumberFragment
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        fragment.view?.findViewById<TextView>(ViewIds2.automaticCodeActivation)?.visibility = View.GONE
    }
}
