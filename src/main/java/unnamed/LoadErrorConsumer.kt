/*
 * On a load error, prints the stack trace and makes the contacts view show its empty label.
 */
package unnamed

import io.reactivex.functions.Consumer

class LoadErrorConsumer<T>(private val owner: ContactsPresenter) : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    throwable.printStackTrace()
    owner.view.showEmptyLabel()
  }
}
