/*
 * Shows the loaded business card profile in the view only when the response reports success;
 * otherwise nothing happens.
 */
package unnamed

import io.reactivex.functions.Consumer

class ProfileLoadedConsumer(val view: ConversationPresenter) : Consumer<BusinessCardResponse> {

    override fun accept(t: BusinessCardResponse) {
        if (t.HasSucceed) {
            view.view.showData(t.Result.profile)

        }
    }

}
