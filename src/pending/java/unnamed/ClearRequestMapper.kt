/*
 * Maps a list of devices to a multi-device mail request that carries a clear-history request for
 * userId. The mapping is delegated to the presenter's buildClearRequestsForwarder.
 */
package unnamed

import com.elrelix.chat_implementation.models.e2ee.request.ClearHistoryRequest
import com.elrelix.chat_implementation.models.e2ee.request.MultipleDeviceInsertMailRequest
import com.elrelix.chat_implementation.models.e2ee.response.Device
import java.util.ArrayList
import org.json.JSONException
import org.whispersystems.libsignal.UntrustedIdentityException

class ClearRequestMapper(val presenter: RecentPresenter,val userId:String) : sXb<ArrayList<Device>, MultipleDeviceInsertMailRequest> {

    @Throws(JSONException::class, UntrustedIdentityException::class)
    override fun apply(t: ArrayList<Device>): MultipleDeviceInsertMailRequest {
        return presenter.buildClearRequestsForwarder(t,
            ClearHistoryRequest(userId))

    }

}
