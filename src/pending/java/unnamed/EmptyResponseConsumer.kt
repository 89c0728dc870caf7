package unnamed

/**
 * Swallows the response without checking whether it succeeded.
 */
object EmptyResponseConsumer : Consumer<ApiResponse3<ResponseBody>> {
    override fun accept(t: ApiResponse3<ResponseBody>) {

    }
}
