/*
 * Passes each emitted feature list to the presenter's view as added contacts, then logs the list
 * size as a warning.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConversationsConsumer(val presenter: HelloFeaturesPresenter) : Consumer<List<FeatureItem>> {

    override fun accept(list: List<FeatureItem>) {
        presenter.view.showAddedContacts(list)
        Logger2.warn("SECOND", "${list.size}")
    }

}
