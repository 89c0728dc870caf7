package unnamed

class DeviceTokenMapper(private val request: ProfileUpdateRequest) : Function<String, Observable<ProfileUpdateResponse>> {
    /**
     * The input string is ignored; each call builds a new service with a 60 argument and sends the
     * same profile request.
     */
    override fun apply(t: String): Observable<ProfileUpdateResponse> {
        return ServiceFactory.newV11Service(60).updateProfile(request)
    }

}
