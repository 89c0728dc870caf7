/*
 * Turns a user-search response into a UI outcome: the first hit becomes a PhoneContact2 that is
 * shown or added, no hits or a 404 warn about the query, and other failures show a retry message.
 */
package unnamed

import io.reactivex.functions.Consumer
import retrofit2.Response

internal class ContactLookupConsumer(private val presenter: ContactsPresenter3, private val loader: () -> Unit, private val query: String) : Consumer<Response<SearchResults>> {
   public override fun accept(response: Response<SearchResults>) {
      if (response.isSuccessful()) {
         val size: Int? = response.body()?.usersResult?.size
         // A null body or result list leaves size null, and the !! throws.
         if (size!! > 0) {
            val contact: SearchResult? = response.body()?.usersResult?.get(0)
            val phoneContact: PhoneContact2 = PhoneContact2.createFromContact(contact)
            if (phoneContact.isConnection()) {
               loader()
               presenter.view.showProfile(phoneContact)
            } else {
               // Only this branch does not call loader, handing it to the presenter instead.
               presenter.addContactFromRequest(phoneContact, loader)
            }
         } else {
            loader()
            presenter.view.showWarning(query)
         }
      } else if (response.code() == 404) {
         loader()
         presenter.view.showWarning(query)
      } else {
         loader()
         presenter.view.showMessage("Something went wrong please try again!")
      }
   }
}
