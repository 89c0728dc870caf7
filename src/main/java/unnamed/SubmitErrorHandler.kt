/*
 * Prints the stack trace, then re-enables the continue button and hides the progress bar so the
 * user can try again. requireView throws if the fragment has no view.
 */
package unnamed

import android.widget.Button

import io.reactivex.functions.Consumer

class SubmitErrorHandler(private val screen: ConfirmCodeClickListener) : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        it!!.printStackTrace()
        screen.fragment.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled = true
        screen.fragment.hideProgressBar()
    }
}
