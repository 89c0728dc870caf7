/*
 * Error handler for a continue step: prints the error, re-enables the fragment's continue button
 * and hides its progress.
 */
package unnamed

import android.widget.Button
import io.reactivex.functions.Consumer

class ContinueErrorConsumer(private val listener: ContinueClickListener) : Consumer<Throwable> {
    
    override fun accept(error: Throwable) {
        error.printStackTrace()
        val continueButton = listener.fragment.requireView().findViewById<Button>(R.id.continueButton)
        continueButton.isEnabled = true
        listener.fragment.hideProgress()
    }
}
