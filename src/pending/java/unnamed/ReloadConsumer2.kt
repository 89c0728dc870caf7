/*
 * Ignores the event and runs ContactStatusExecutor in a synchronous Realm write transaction.
 */
package unnamed

internal class ReloadConsumer2(
  val presenter: ChatMessagePresenter,
  val position: Int
) : StreamConsumer<Event2> {

  override fun accept(event: Event2) {
    DatabaseProvider.getRealm().executeTransaction(ContactStatusExecutor(this))
  }
}
