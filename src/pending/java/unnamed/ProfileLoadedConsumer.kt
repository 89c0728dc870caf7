package unnamed

class ProfileLoadedConsumer(val view: ConversationPresenter) : qXb<BusinessCardResponse> {

    override fun accept(t: BusinessCardResponse) {
        if (t.HasSucceed) {
            view.getView().showData(t.Result.profile)

        }
    }

}
