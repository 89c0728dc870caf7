package unnamed

class SilentConsumer<T> :
    Consumer<ApiResponse3<ApiResponse>> {

    /**
     * Shared stateless instance that discards the response.
     */
    override fun accept(stringApiResponseResponse: ApiResponse3<ApiResponse>) {

        //Does nothing
    }

    companion object {

        val INSTANCE = SilentConsumer<ApiResponse3<ApiResponse>>()
    }
}
