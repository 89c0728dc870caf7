package unnamed

/**
 * Both fields are read from the serialized keys named in their annotations.
 */
data class DeviceId (
    @field:Qwa("id") val id: Int,
    @field:Qwa("owner") val owner: SimpleObject
)
