package unnamed

import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Presenter for phone sign-in and number checks; owns a countdown subscription and a composite of
 * request subscriptions, both released by disposeAll.
 */
class PhoneNumberPresenter(private val view: ChatView) {

    private var disposable: cXb? = null

    private val compositeDisposable = bXb()

    fun startPolling() {
        // Countdown length in seconds; ticks come every second starting at once, so the view sees
        // 59 down to 0.
        var secondsLeft = 60
        view.showPermissionPrompt()
        disposable =
            MWb.a(0L, 1L, TimeUnit.SECONDS)
                .b(_Zb.a())
                .a(_Wb.a())
                .a({
                    if (secondsLeft > 0) {
                        secondsLeft = secondsLeft - 1
                        view.updatePollText(secondsLeft)
                    } else {
                        view.stopLoading()
                        // The countdown disposes its own subscription once it reaches zero, so
                        // later ticks never reach the view.
                        if (disposable != null && !disposable!!.b()) disposable!!.dispose()
                    }
                }, ErrorStackPrinter.INSTANCE)
    }

    fun initiateCall(countryCode: String?, phoneNumber: String?, provider: String?) {
        view.hideLoading()

        // Strips any plus sign and surrounding whitespace, so "+44 " becomes "44"; null stays
        // null.
        val cleanedCountryCode = countryCode?.replace("+", "")?.trim();

        var cleanedPhoneNumber = phoneNumber?.replace("-", "")?.replace(" ", "");

        // Only a single leading zero is dropped, so "0712" becomes "712" and "00712" becomes
        // "0712".
        if (cleanedPhoneNumber != null && cleanedPhoneNumber.indexOf("0") == 0) {
            cleanedPhoneNumber = cleanedPhoneNumber.replaceFirst("0", "", true)
        }

        // A fresh random token is stored before every sign-in attempt.
        ChatApplication.getInstance().pushToken = UUID.randomUUID().toString()
        AuthRequests.signInWithPhone(cleanedCountryCode, cleanedPhoneNumber, provider, SessionTokenListener(
            this
        ))
    }

    fun lookupPhoneNumber(phone: String?) {
        val request = ServiceFactory.getApiService().lookup("PhoneNumber", phone)
            .b(_Zb.b())
            .a(_Zb.b())
        request.a(AnalyticsSectionTracker.INSTANCE, PrintStackTraceFunction6.INSTANCE)
    }

    fun loadContactRequests(limit: Int) {
        val observer = MessengerTokenManager.getToken().b(_Zb.b())
            .a(DelayedLookupFunction(limit))
            .a(_Wb.a())
            .a(
                QueryResultHandler(
                    this
                ), ErrorObserver(
                    this
                )
            )
        // Kept in the composite so disposeAll cancels it along with the other requests.
        compositeDisposable.b(observer)
    }

    /**
     * Starts the countdown before sending, so the view shows progress while the check runs.
     */
    fun checkNumber(countryCode: String?, phoneNumber: String?) {
        startPolling()

        val cleanedCountryCode = countryCode?.replace("+", "")?.trim();
        // Unlike initiateCall, the first zero anywhere in the number is removed, not only a
        // leading one, and this happens before dashes and spaces are stripped.
        val cleanedPhoneNumber: String? = if (phoneNumber != null) {
            phoneNumber.replaceFirst("0", "", true)
                .replace("-", "")
                .replace(" ", "");
        } else {
            null;
        };

        compositeDisposable.b(
            MessengerTokenManager.getToken()
                .b(_Zb.b())
                .a(TimedRequestMapper(
                    cleanedCountryCode,
                    cleanedPhoneNumber
                ))
                .a(_Wb.a())
                .a(
                    EmptyConsumer.INSTANCE,
                    PrintStackTraceConsumer2.INSTANCE
                )
        );
    }

    /**
     * Safe to call more than once; the countdown is disposed only if still live.
     */
    fun disposeAll() {
        if (disposable != null && !disposable!!.b()) disposable!!.dispose()
        compositeDisposable.a()
    }
}
