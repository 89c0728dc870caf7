package unnamed

class GroupMailInsertMapper(
    @JvmField val source: MultipleGroupDeviceInsertMailRequest
) : sXb<String, FWb<ApiResponse3<Ahc>>> {

    /**
     * The incoming string is ignored; it only triggers the group mail insert.
     */
    override fun apply(it: String): FWb<ApiResponse3<Ahc>> {

        return ServiceFactory.getApiService().insertGroupMail(source)
    }
}
