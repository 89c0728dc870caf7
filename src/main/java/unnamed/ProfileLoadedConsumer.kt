package unnamed

import io.reactivex.functions.Consumer

class ProfileLoadedConsumer(val view: ConversationPresenter) : Consumer<ProfileResponse> {

    override fun accept(t: ProfileResponse) {
        if (t.hasSucceded) {
            view.view.showData(t.result.profile)

        }
    }

}
