/*
 * Maps any incoming string to a link metadata request for the conversationId fixed at
 * construction; the string itself is not used.
 */
package unnamed

internal class ConversationLoader2(
  private val conversationId: String
) : io.reactivex.functions.Function<String, io.reactivex.Observable<retrofit2.Response<LinkPreview>>> {

  override fun apply(it: String): io.reactivex.Observable<retrofit2.Response<LinkPreview>> {
    return ServiceFactory.getApiService().getLinkMetadata(conversationId)
  }
}
