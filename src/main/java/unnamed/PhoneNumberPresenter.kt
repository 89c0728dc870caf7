/*
 * Drives the phone sign-in flow for a ChatView: it cleans up country code and number input, runs a
 * one-second countdown tick, and sends sign-in, lookup, contact-request and number-check calls. Rx
 * subscriptions other than the countdown go into one CompositeDisposable. The countdown is kept
 * apart in disposable, and disposeAll stops both.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

class PhoneNumberPresenter(val view: ChatView) {

    var disposable: Disposable? = null

    private val compositeDisposable = CompositeDisposable()

    fun startPolling() {
        // Countdown of 60 seconds, a tick every second starting at once (CountdownConsumer).
        view.showPermissionPrompt()
        // Each call overwrites disposable, so only the latest countdown is reachable from
        // disposeAll.
        disposable =
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownConsumer(this, kotlin.jvm.internal.Ref.IntRef().apply { element = 60 }), ErrorStackPrinter)
    }

    fun initiateCall(countryCode: String?, phoneNumber: String?, provider: String?) {
        view.hideLoading()

        // Example: " +44 " becomes "44", because the plus is removed before trimming.
        val cleanedCountryCode = countryCode?.replace("+", "")?.trim();

        var cleanedPhoneNumber = phoneNumber?.replace("-", "")?.replace(" ", "");

        // Only one leading zero is removed: "0712-345 678" becomes "0712345678" and then
        // "712345678".
        if (cleanedPhoneNumber != null && cleanedPhoneNumber.indexOf("0") == 0) {
            cleanedPhoneNumber = cleanedPhoneNumber.replaceFirst("0", "", true)
        }

        // A new random pushToken is set on the application before every sign-in attempt.
        ChatApplication.getInstance().pushToken = UUID.randomUUID().toString()
        // Sign-in reports through a callback rather than Rx, so compositeDisposable does not track
        // it and disposeAll cannot cancel it.
        AuthRequests.signInWithPhone(cleanedCountryCode, cleanedPhoneNumber, provider, SessionTokenListener(
            this
        ))
    }

    fun lookupPhoneNumber(phone: String?) {
        // Both subscribe and observe use the io scheduler, so AnalyticsSectionTracker and
        // StackTraceLogger run off the main thread.
        compositeDisposable.add(ServiceFactory.getApiService().lookup("PhoneNumber", phone)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(AnalyticsSectionTracker, StackTraceLogger))
    }

    fun loadContactRequests(limit: Int) {
        // A messenger token is fetched first, DelayedLookupFunction(limit) builds the follow-up
        // request, and the result or error reaches this presenter's handlers on the main thread.
        val observer = MessengerTokenManager.getToken().subscribeOn(Schedulers.io())
            .flatMap(DelayedLookupFunction(limit))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                QueryResultHandler(
                    this
                ), ErrorObserver(
                    this
                )
            )
        compositeDisposable.add(observer)
    }

    fun checkNumber(countryCode: String?, phoneNumber: String?) {
        // The countdown starts before the number check is sent.
        startPolling()

        val cleanedCountryCode = countryCode?.replace("+", "")?.trim();
        // replaceFirst drops the first "0" wherever it is, before dashes and spaces are removed:
        // "0712-345" becomes "712345".
        val cleanedPhoneNumber: String? = if (phoneNumber != null) {
            phoneNumber.replaceFirst("0", "", true)
                .replace("-", "")
                .replace(" ", "");
        } else {
            null;
        };

        // The token feeds TimedRequestMapper with the cleaned values; EmptyConsumer ignores the
        // result and errors go to StackTraceLogger.
        compositeDisposable.add(
            MessengerTokenManager.getToken()
                .subscribeOn(Schedulers.io())
                .flatMap(TimedRequestMapper(
                    cleanedCountryCode,
                    cleanedPhoneNumber
                ))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    EmptyConsumer,
                    StackTraceLogger
                )
        );
    }

    fun disposeAll() {
        // dispose is skipped if it has already run; clear disposes every member but leaves the
        // composite usable for later calls.
        if (disposable != null && !disposable!!.isDisposed) disposable!!.dispose()
        compositeDisposable.clear()
    }
}
