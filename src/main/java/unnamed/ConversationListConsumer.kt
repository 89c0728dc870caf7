/*
 * Appends a non-empty list of image items to the owner's view and hides the empty label; an empty
 * list only shows that label.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConversationListConsumer(private val owner: ContactsPresenter) :
    Consumer<List<ImageItem>> {
    override fun accept(it: List<ImageItem>) {
        if (it.isNotEmpty()) {
            owner.view.addItems(it)
            owner.view.hideEmptyLabel()
        } else {
            owner.view.showEmptyLabel()
        }
    }
}
