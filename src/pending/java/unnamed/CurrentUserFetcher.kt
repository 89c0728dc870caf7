package unnamed

object CurrentUserFetcher : sXb<String, FWb<xlc<PhoneAccessInfo>?>> {

    /**
     * The input string is ignored; the current profile user is always queried.
     */
    override fun apply(it: String): FWb<xlc<PhoneAccessInfo>?> {
        return ServiceFactory.getApiService().getSipInfo(
                ChatApplication.getInstance().profileUserId,
                ObjectType.USER.objectType
        )
    }

}
