package unnamed

class CurrentUserMapper(private val query: ImportRequest) : sXb<String, FWb<ImportResponse?>?>{
    /**
     * Imports for the current profile user id, ignoring the input string.
     */
    override fun apply(it: String): FWb<ImportResponse?>? =
        ServiceFactory.v12Service.importUser(ChatApplication.instance.profileUserId, query)
}
