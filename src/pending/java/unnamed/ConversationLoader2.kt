package unnamed

internal class ConversationLoader2(
  private val conversationId: String
) : StreamFunction<String, EventStream<ApiResponse<LinkPreview>>> {

  /**
   * The token is ignored; the captured id is sent as the link-metadata argument.
   */
  override fun apply(it: String): EventStream<ApiResponse<LinkPreview>> {
    return ServiceFactory.getApiService().getLinkMetadata(conversationId)
  }
}
