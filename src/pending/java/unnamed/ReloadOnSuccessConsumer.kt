package unnamed

class ReloadOnSuccessConsumer<T> internal constructor(val presenter: ConversationPresenter,
                                                      val refresh: Boolean) : qXb<ApiResponse3<Ahc>> {

    /**
     * Only a successful response triggers the Realm transaction; failures are silently ignored.
     */
    override fun accept(it: ApiResponse3<Ahc>) {
        if (it.isSuccessful) {
            ChatRealmRepository.getRealm().executeTransaction(ContactBlockAction(this))
        }
    }
}
