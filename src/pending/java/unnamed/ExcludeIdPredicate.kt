package unnamed

class ExcludeIdPredicate(
    private val excludedId: Int
) : uXb<DeviceId> {

    /**
     * Keeps every device id except the excluded one.
     */
    override fun test(it: DeviceId): Boolean = it.id != excludedId
}
