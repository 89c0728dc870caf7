/*
 * Usable as a (Boolean) -> Unit; forwards one contact's email-verified flag to the search adapter,
 * doing nothing while that adapter is null.
 */
package unnamed

class EmailVerificationTask(
    private val presenter: SearchAllFragment,
    private val contact: SearchResult
): (Boolean) -> Unit {
    override operator fun invoke(v: Boolean) = setEmailVerified(v)

    fun setEmailVerified(emailVerified: Boolean) {
        presenter.searchAllAdapter?.updateStateByEmail(contact.email, emailVerified)
    }
}
