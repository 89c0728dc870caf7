/*
 * Forwards each response, with the forSelf string, to the presenter's
 * handleDeleteResponseForwarder.
 */
package unnamed

class ResponseHandler(private val presenter: RecentPresenter, private val forSelf: String): qXb<xlc<Ahc>> {
    override fun accept(response: xlc<Ahc>) {
        presenter.handleDeleteResponseForwarder(response, forSelf)
    }
}
