package unnamed

import android.widget.Button

internal class SendErrorConsumer(private val presenter: CountryCodeHelper) : qXb<Throwable?> {

    override fun accept(e: Throwable?) {
        // Throws if the error is null.
        e!!.printStackTrace()
        // Re-enables the continue button so the user can try sending again.
        presenter.requireView().findViewById<Button>(AppViewIds.continueButton).isEnabled = true
        presenter.resetSending()
    }
}
