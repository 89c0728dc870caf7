/*
 * On a resend failure, prints the stack trace and re-enables the resend view so the user can try
 * again.
 */
package unnamed

import android.widget.TextView
import io.reactivex.functions.Consumer

import com.jalviria.R

class ResendErrorConsumer(
    private val owner: ResendOwner
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {

        throwable.printStackTrace()

        owner.fragment.requireView().findViewById<TextView>(R.id.resend).isEnabled = true
    }
}
