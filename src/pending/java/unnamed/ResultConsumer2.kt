/*
 * Forwards a delete response, together with the task's original request, to the task's presenter.
 */
package unnamed

class ResultConsumer2<T>(val owner: DeleteRequestTask) : Consumer<ApiResponse3<ApiResponse>> {

    override fun accept(stringApiResponseResponse: ApiResponse3<ApiResponse>) {

        val presenter = owner.presenter
        presenter.handleDeleteResponse(stringApiResponseResponse, owner.request)
    }
}
