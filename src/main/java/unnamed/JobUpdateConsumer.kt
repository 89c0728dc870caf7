package unnamed

import io.reactivex.functions.Consumer

/**
 * Shows the job title only when the call succeeded and bcJob is set; a null bcCompany prints as
 * "null".
 */
class JobUpdateConsumer(private val presenter: ConversationCallPresenter) : Consumer<ProfileResponse> {
    override fun accept(it: ProfileResponse) {
        if (it.hasSucceded && it.result.businessCard.job != null) {
            presenter.view.showProfession("${it.result.businessCard.job} at ${it.result.businessCard.company} ")
        }
    }
}
