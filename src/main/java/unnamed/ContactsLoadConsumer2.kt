/*
 * Passes loaded hello-mode contacts straight to the presenter's view as results.
 */
package unnamed

import io.reactivex.functions.Consumer

class ContactsLoadConsumer2(private val owner: HelloModePresenter) : Consumer<List<HelloModeModel>> {
    override fun accept(helloModeContacts: List<HelloModeModel>) {
        owner.view.onResults(helloModeContacts)
    }
}
