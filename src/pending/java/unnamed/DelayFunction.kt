package unnamed

/**
 * The type parameters T and R are not used. The service is created with the fixed value 60.
 */
class DelayFunction<T, R>(private val delaySeconds: Int) : Function<String, FWb<ProfileResponse>> {

    override fun apply(it: String): FWb<ProfileResponse> =
            ServiceFactory.newV20Service(60).a(delaySeconds)
}
