package unnamed

class ConversationsConsumer(val presenter: HelloFeaturesPresenter) : qXb<List<FeatureItem>> {

    override fun accept(list: List<FeatureItem>) {
        presenter.view.showAddedContacts(list)
        Logger2.warn("SECOND", "${list.size}")
    }

}
