/*
 * Error handler for the phone-number change screen: it prints the stack trace, re-enables the
 * continue button and hides the progress indicator.
 */
package unnamed

import android.widget.Button
import com.jalviria.R
import io.reactivex.functions.Consumer

class ContinueButtonErrorHandler<T> constructor(private val activity: ChangePhoneNumberFragment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
        val continueBtn = activity.findCachedViewById(R.id.continueButton) as Button
        continueBtn.setEnabled(true)
        activity.hideProgressFor()
    }
}
