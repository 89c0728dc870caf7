package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter that requests verification of a phone number
 */
class PhoneVerificationPresenter(val view: ChatListener) {

    /**
     * Collects subscriptions so onDestroy can clear them together.
     */
    val disposables: CompositeDisposable

    init {
        this.disposables = CompositeDisposable()
    }

    /**
     * Sanitizes the country code and phone number and starts authentication
     *
     * @param countryCode countryCode
     * @param phone       mobileNumber
     */
    fun sendVerificationCode(countryCode: String, phone: String) {

        view.onCancel()

        // Strips plus signs and leading zeros from the country code.
        val countryCodeSanitized = countryCode.replace("+", "").trim().trimStart('0')
        // Dashes and spaces are removed; the raw inputs are still passed along unchanged.
        val phoneSanitized = phone.replace("-", "").replace(" ", "").trim()

        AuthRequests.authenticateClient(PhoneVerificationCallback(this, countryCodeSanitized, phoneSanitized, countryCode, phone))
    }

    /**
     * Clears pending subscriptions
     */
    fun onDestroy() {

        disposables.clear()
    }

    /**
     * @param phoneNumber value
     */
    fun requestVerification(phoneNumber: String) {

        // The result is both observed and consumed on the io scheduler, so these consumers must
        // not touch views.
        ServiceFactory.getApiService()
            .lookup("PhoneNumber", phoneNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(PhoneRegistrationAnalytics, StackTraceLogger)
    }
}
