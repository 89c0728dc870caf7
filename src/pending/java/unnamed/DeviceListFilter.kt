package unnamed

import com.elrelix.chat_implementation.models.e2ee.response.DevicesIdsResponse

internal object DeviceListFilter : Function<ApiResponse3<DevicesIdsResponse>, List<Participant>> {
    /**
     * Throws if the response body is null.
     */
    override fun apply(response: ApiResponse3<DevicesIdsResponse>): List<Participant> {
        val loggedUserId = SessionPreferences.getLoggedUserId().toString()
        val myDeviceId = SessionPreferences.getE2eeDeviceId()
        val devices: List<Participant> = response.body()!!.devices
        // Only when some device belongs to another user, all devices except this one are returned
        return if (devices.any { it.owner.getObjectId() != loggedUserId }) {
            // Drops this device by id, so it never receives its own copy.
            devices.filter { it.id != myDeviceId }
        } else
            emptyList()
    }
}
