package unnamed

/**
 * Swallows the response, whether it succeeded or failed.
 */
object EmptyConsumer : Consumer<ApiResponse3<ResponseBody>> {
   public override fun accept(_object: ApiResponse3<ResponseBody>) {
   }
}
