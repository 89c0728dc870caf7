package unnamed

internal class SearchResultConsumer(private val presenter: GroupChatFragment) : Consumer<String> {
   public override fun accept(s: String) {
      // Each emitted string is handed on as a link to open.
      val messageActions: IMessageActions = GroupChatFragment.getMessageActions(presenter)
      messageActions.openLink(s)
   }
}
