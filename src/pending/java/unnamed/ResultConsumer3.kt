/*
 * Shows the profile from the response's result, hides loading, then tells the view it is done.
 */
package unnamed

class ResultConsumer3(private val presenter: ProfileUpdatePresenter) : Consumer<ProfileResponse> {
    override fun accept(response: ProfileResponse) {
        presenter.view.showProfile(response.result)
        presenter.view.hideLoading()
        presenter.view.onDone()
    }
}
