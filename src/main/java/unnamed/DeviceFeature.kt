package unnamed

/**
 * One feature permission of a user on a Hello device (HelloDeviceModel.deviceUserFeatures): the
 * user, the feature and whether it is allowed.
 */
class DeviceFeature(
    @SerializedName("userId") val userId: Int,
    @SerializedName("featureId") val featureId: Int,
    @SerializedName("isEnabled") val isEnabled: Boolean
)
