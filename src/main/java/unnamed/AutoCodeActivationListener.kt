/*
 * Once the awaited task succeeds, makes the fragment's automatic code activation text visible and
 * ignores the result value.
 */
package unnamed

import android.view.View
import android.widget.TextView

internal class AutoCodeActivationListener(
    private val fragment: ConfirmPhoneNumberFragment
) : com.google.android.gms.tasks.OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        // requireView throws IllegalStateException if the fragment's view no longer exists when
        // the task completes.
        fragment.requireView()
            .findViewById<TextView>(ViewIds2.automaticCodeActivation)
            .visibility = View.VISIBLE
    }

}
