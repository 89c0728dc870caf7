/*
 * On success, ignores the passed token and fetches a fresh one on IO. It maps that through
 * ProfileFetchMapper and handles the result on the main thread. Failures do nothing.
 */
package unnamed

class TokenListener(private val presenter: ActivationEmailClickListener) : AuthCallback {

    override fun onSuccess(token: String) {
        TokenManager.getToken()
                .subscribeOn(IoScheduler.get())
                .flatMap(ProfileFetchMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ActivationResponseHandler(this))
    }

    override fun onFailure(message: String) {

    }

}
