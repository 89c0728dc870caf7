package unnamed

class NoOpConsumer<T> : Consumer<ApiResponse3<ApiResponse>> {

    /**
     * Shared stateless instance; the response, even a failed one, is ignored.
     */
    override fun accept(apiResponseResponse: ApiResponse3<ApiResponse>?) {
        // Intentionally empty — silently ignore the result
    }

    companion object {

        val INSTANCE = NoOpConsumer<ApiResponse3<ApiResponse>>()
    }
}
