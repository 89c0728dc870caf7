package unnamed

/**
 * Ignores its input; a null value is concatenated as the text "null".
 */
class TimedRequestMapper(private val firstValue: String?, private val secondValue: Any?) : MapFunction<String, RxStream<ApiResponse3<RawBody>>> {

    override fun apply(it: String): RxStream<ApiResponse3<RawBody>> {
        // 60 is passed to newV20Service for this service instance.
        return ServiceFactory.newV20Service(60).verify(firstValue + secondValue)
    }
}
