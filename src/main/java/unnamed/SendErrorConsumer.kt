/*
 * On a send failure, prints the trace, re-enables the continue button and resets the helper's
 * sending state, so the user can try again.
 */
package unnamed

import android.widget.Button
import io.reactivex.functions.Consumer

internal class SendErrorConsumer(private val presenter: CountryCodeHelper) : Consumer<Throwable?> {

    override fun accept(e: Throwable?) {
        e!!.printStackTrace()
        presenter.requireView().findViewById<Button>(ViewIds2.continueButton).isEnabled = true
        presenter.resetSending()
    }
}
