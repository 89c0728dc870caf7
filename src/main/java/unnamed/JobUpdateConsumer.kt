/*
 * Shows "job at company" on the call screen only when the business card request succeeded and a
 * job is present. Otherwise the view is left unchanged.
 */
package unnamed

import io.reactivex.functions.Consumer

class JobUpdateConsumer(private val presenter: ConversationCallPresenter) : Consumer<BusinessCardResponse> {
    override fun accept(it: BusinessCardResponse) {
        if (it.HasSucceed && it.Result.businessCard.job != null) {
            presenter.view.showProfession("${it.Result.businessCard.job} at ${it.Result.businessCard.company} ")
        }
    }
}
