package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest

/**
 * Ignores the incoming string and always sends the same request given at construction.
 */
class InsertMailMapper(val request: MultipleDeviceInsertMailRequest) : sXb<String, FWb<xlc<Ahc>>> {
    override fun apply(t: String): FWb<xlc<Ahc>> {
        return ServiceFactory.getApiService().insertDeviceMails(request)
    }
}
