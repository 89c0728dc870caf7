package unnamed

import io.reactivex.functions.Function

/**
 * Mapper that passes the device id list through
 */
object DeviceIdListMapper : Function<List<DeviceId>, List<DeviceId>>{
    /**
     * Apply method used to map the device id list
     *
     * @param t the device ids
     * @return the same device ids
     */
    override fun apply(t: List<DeviceId>): List<DeviceId> {
        // The validation step returns the same list instance, so the input passes through
        // unchanged.
        return t.validateDeviceIds()
    }

    /**
     * Returns the device id list unchanged
     *
     * @return the device id list
     */
    private fun List<DeviceId>.validateDeviceIds() = this
}
