package unnamed

/**
 * When the permission is denied, the view is moved to position 1 and search is not shown.
 */
internal class PermissionResultConsumer3(private val presenter: ChatPresenter) : Consumer<Boolean> {
   public override fun accept(granted: Boolean) {
      if (granted) {
         ChatPresenter.getView(presenter).showSearch()
      } else {
         ChatPresenter.getView(presenter).setPosition(1)
      }
   }
}
