package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest

class DeviceMailInsertMapper<T, R>(private val presenter: ConversationPresenter) :
        MapFunction<MultipleDeviceInsertMailRequest, EventStream<ApiResponse<HttpBody>>> {

    /**
     * Each request maps to one insert-mail stream built by the presenter.
     */
    override fun apply(t: MultipleDeviceInsertMailRequest): EventStream<ApiResponse<HttpBody>> =
            presenter.insertMailRequestFor(t)
}
