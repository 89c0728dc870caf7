package unnamed

import io.reactivex.functions.Consumer

class GroupMembersConsumer(private val presenter: ContactsPresenter) : Consumer<List<ImageItem>> {

    /**
     * Consume the given value.
     *
     * @param imageItems a list of image items to display
     */
    override fun accept(imageItems: List<ImageItem>) {

        // The empty view is hidden only after images are shown; empty input shows the empty view
        // and leaves images as they were.
        if (imageItems.isNotEmpty()) {
            presenter.view.addItems(imageItems)
            presenter.view.hideEmptyLabel()
        } else {
            presenter.view.showEmptyLabel()
        }
    }


}
