package unnamed

internal class ContactLookupConsumer(private val presenter: ContactRequestPresenter, private val loader: ResultCallback4, private val query: String) : Consumer<ApiResponse3<SearchResults>> {
   public override fun accept(response: ApiResponse3<SearchResults>) {
      if (response.isSuccessful()) {
         // Null when the body or the list is null; the force unwrap below then throws.
         val size: Int? = response.body()?.usersResult?.size
         if (size!! > 0) {
            val contact: PhoneContact? = response.body()?.usersResult?.get(0)
            val phoneContact: PhoneContact2 = PhoneContact2.createFromContact(contact)
            if (phoneContact.isConnection()) {
               // Called before each view update on every branch except acceptContact, which
               // receives the loader.
               loader.getResult()
               ContactRequestPresenter.getView(presenter).showContact(phoneContact)
            } else {
               ContactRequestPresenter.acceptContact(presenter, phoneContact, loader)
            }
         } else {
            loader.getResult()
            ContactRequestPresenter.getView(presenter).showContactNotFound(query)
         }
      } else if (response.code() == 404) {
         loader.getResult()
         ContactRequestPresenter.getView(presenter).showContactNotFound(query)
      } else {
         loader.getResult()
         ContactRequestPresenter.getView(presenter).showError("Something went wrong please try again!")
      }
   }
}
