/*
 * Data holder for a device's numeric id and its owner, read from the "id" and "owner" fields.
 */
package unnamed

data class DeviceId (
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("owner") val owner: SimpleObject
)
