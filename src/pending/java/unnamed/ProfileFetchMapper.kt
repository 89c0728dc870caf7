/*
 * Ignores the authorization string and fetches the profile through the v20 service for the user id
 * that the listener's presenter holds when apply runs.
 */
package unnamed

class ProfileFetchMapper(tokenListener: TokenListener) : Function<String, Observable<ApiResponse2>> {
    private val owner: TokenListener = tokenListener

    @Throws(Exception::class)
    override fun apply(authorization: String): Observable<ApiResponse2> {
        return ServiceFactory.getV20Service().fetchProfile(owner.presenter.userId)
    }
}
