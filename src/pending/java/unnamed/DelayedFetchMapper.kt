package unnamed

class DelayedFetchMapper(private val queue: ProfileUpdateRequest) :
        sXb<String, FWb<ProfileUpdateResponse>> {
        /**
         * The token argument is ignored; the request is made on a fresh service built with 60.
         */
        override fun apply(token: String): FWb<ProfileUpdateResponse> {
            return ServiceFactory.newV11Service(60)
                .updateProfile(queue)
        }
    }
