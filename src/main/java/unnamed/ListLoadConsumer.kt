/*
 * A non-empty list is added to the presenter's view and hides the empty label; an empty list shows
 * the label instead.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListLoadConsumer<T> constructor(private val view: ContactsPresenter) : Consumer<List<ImageItem>> {
    override fun accept(messages: List<ImageItem>) {
        if (messages.isNotEmpty()) {
            view.view.addItems(messages)
            view.view.hideEmptyLabel()
        } else {
            view.view.showEmptyLabel()
        }
    }
}
