package unnamed

import io.reactivex.functions.Consumer

internal class SearchResultConsumer(private val presenter: GroupChatFragment) : Consumer<String> {
   public override fun accept(s: String) {
      // Each emitted string is handed on as a link to preview.
      GroupChatFragment.getPresenter(presenter).loadLinkPreview(s)
   }
}
