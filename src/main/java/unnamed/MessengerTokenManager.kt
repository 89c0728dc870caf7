/*
 * Supplies access tokens for API calls and refreshes them when they are near expiry. getToken
 * returns the stored token while it is valid. Otherwise it starts a refresh request and returns a
 * Flowable built from PendingSubscriberSource, whose emitters wait in pendingSubscribers.
 * onTokenReceived saves the new token data and then completes every queued emitter that has not
 * been cancelled. Shared state lives in SessionPreferences (access token, refresh token,
 * expiration time, authorization header) and in isRefreshing and refreshDisposable.
 */
package unnamed

import android.util.Log
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

object MessengerTokenManager {
    private const val TAG = "MessengerTokenManager"
    /**
     * Subscription of the most recent refresh request; getToken replaces it and cancelRefresh
     * disposes it.
     */
    var refreshDisposable: Disposable? = null
    /**
     * Set true in requestRefreshedToken and false in onTokenReceived and cancelRefresh; getToken
     * does not read it.
     */
    var isRefreshing = false
    const val MILLIS_PER_SECOND = 1000
    const val MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60
    /**
     * Used only to format the log lines in isTokenExpired.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MMM-dd-HH-mm-ss", Locale.ENGLISH)
    /**
     * Emitters waiting for a refresh; drained in onTokenReceived, on another thread than the
     * one that adds each.
     */
    val pendingSubscribers: Queue<FlowableEmitter<in String>> = ConcurrentLinkedQueue()

    /**
     * Marks the stored token as expired so that a new one is requested.
     */
    @JvmStatic
    fun forceTokenRefresh(): Flowable<String> {
        // -1 is the value isTokenExpired treats as expired, so the getToken call below always
        // takes the refresh path.
        SessionPreferences.setExpirationDate(-1L)
        return getToken()
    }

    @JvmStatic
    fun getToken(): Flowable<String> {
        Log.d(TAG, "Someone wants to get token")
        return if (isTokenExpired()) {
            Log.d(TAG, "Access token has expired")
            Log.d(TAG, "Making a refresh token request")
            // Each call that reaches this point while the token is expired starts its own request
            // and overwrites refreshDisposable, even when a refresh is already running.
            refreshDisposable = requestRefreshedToken().subscribe(TokenRefreshConsumer, RefreshTokenErrorConsumer)

            // BUFFER keeps a token that is emitted before the subscriber requests it.
            Flowable.create(PendingSubscriberSource, BackpressureStrategy.BUFFER) // Return a Flowable<String>
        } else {
            Log.d(TAG, "Token has not expired. Returning the valid token")
            // The token is read when getToken is called, not when the Flowable is subscribed.
            Flowable.just(SessionPreferences.getAccessToken())
        }
    }

    @JvmStatic
    fun cancelRefresh() {
        // Only the request is stopped; emitters already in pendingSubscribers are neither
        // completed nor removed here.
        refreshDisposable?.dispose()
        isRefreshing = false
    }

    private fun requestRefreshedToken(): Flowable<RegisterIdentityServerResponse> {
        isRefreshing = true
        val authHeader = SessionPreferences.getAuthorization()
        // Credentials are chosen by comparing the stored authorization header with the read-only
        // one, and both getters also store their own header again.
        val credentials = getCredentialsFor(authHeader)
        val identityApiService = ServiceFactory.getIdentityService()
        // Side effects before the HTTP call: the application gets a new random push token and
        // joins the refresh-token signaling channel.
        ChatApplication.getInstance().setPushToken(UUID.randomUUID().toString())
        ChatApplication.getInstance().joinChannel(EventSection.RefreshToken, SignalingEvent.RequestNewAccessToken)
        // OAuth refresh_token grant that sends the client id, the secret and the stored refresh
        // token; ErrorRetryMapper decides which failures are retried.
        return identityApiService.refreshToken(
            credentials.clientId,
            credentials.clientSecret,
            "refresh_token",
            SessionPreferences.getRefreshToken()
        )
            .retryWhen(ErrorRetryMapper)
            .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun saveTokenData(registerIdentityServerResponse: RegisterIdentityServerResponse) {
        SessionPreferences.setAccessToken(registerIdentityServerResponse.accessToken)
        SessionPreferences.setRefreshToken(registerIdentityServerResponse.refreshToken)
        // expiresIn is in seconds, so 3600 with current time T stores T + 3 600 000 ms.
        SessionPreferences.setExpirationDate(System.currentTimeMillis() + registerIdentityServerResponse.expiresIn * MILLIS_PER_SECOND)
    }

    @JvmStatic
    val readOnlyCredentials: ClientCredentials
        get() {
            // Reading this property has a side effect: it stores the read-only Basic header as the
            // session authorization.
            SessionPreferences.setAuthorization(readOnlyAuthHeader)
            return ClientCredentials("YOUR_RO_CLIENT_ID", "YOUR_CLIENT_SECRET")
        }

    @JvmStatic
    val cgCredentials: ClientCredentials
        get() {
            // Reading this property has a side effect: it stores the cg Basic header as the
            // session authorization.
            SessionPreferences.setAuthorization(cgAuthHeader)
            return ClientCredentials("YOUR_CG_CLIENT_ID", "YOUR_CLIENT_SECRET")
        }
    private val readOnlyAuthHeader: String
        get() {
            // The header is "Basic " followed by the Base64 of the string Base64Utils.join builds
            // from the client id and secret.
            val stringToEncode: String = Base64Utils.join("YOUR_RO_CLIENT_ID", "YOUR_CLIENT_SECRET")
            val encoded: String = Base64Utils.encodeBase64(stringToEncode)
            return "Basic $encoded"
        }
    val cgAuthHeader: String
        get() {
            val stringToEncode: String = Base64Utils.join("YOUR_CG_CLIENT_ID", "YOUR_CLIENT_SECRET")
            val encoded: String = Base64Utils.encodeBase64(stringToEncode)
            return "Basic $encoded"
        }

    fun isTokenExpired(): Boolean {
        val expirationDate = SessionPreferences.getExpirationDate()
        if (expirationDate == -1L)
            return true
        // Tokens count as expired five minutes early: an expiry at T is treated as expired once
        // the time passes T - 300 000 ms, and a stored 0 gives a time already in the past.
        val fiveMinutesBeforeExpiration = expirationDate - MILLIS_PER_MINUTE * 5
        Log.d("TokenExpiration", "Token expires at : ${DATE_FORMAT.format(Date(fiveMinutesBeforeExpiration))}")
        Log.d("TokenExpiration", "Current time is : ${DATE_FORMAT.format(Date(System.currentTimeMillis()))}")
        return fiveMinutesBeforeExpiration < System.currentTimeMillis()
    }

    fun onTokenReceived(authenticationResponse: RegisterIdentityServerResponse) {
        Log.d(TAG, "new Token available")
        // The data is saved before the queue is drained, so any getToken call made from a
        // subscriber sees the new, unexpired token.
        isRefreshing = false
        Log.d(TAG, "Saving token data")
        saveTokenData(authenticationResponse)
        Log.d(TAG, "Saved token data")
        // Each polled emitter leaves the queue; emitters that are still active get the new access
        // token and then complete, and cancelled ones are dropped.
        while (!pendingSubscribers.isEmpty()) {
            val subscriber = pendingSubscribers.poll()
            if (!subscriber.isCancelled) {
                Log.d(TAG, "Triggering onNext, onCompleted on the subscriber")
                subscriber.onNext(authenticationResponse.accessToken)
                subscriber.onComplete()
            }
        }
    }

    private fun getCredentialsFor(authHeader: String): ClientCredentials {
        // Any header other than the read-only one selects the cg credentials.
        return if (authHeader == readOnlyAuthHeader) {
            readOnlyCredentials
        } else {
            cgCredentials
        }
    }

}
