/*
 * Passes the search results to the view and then hides its progress; a null list fails at the !!
 * before either step.
 */
package unnamed

import io.reactivex.functions.Consumer

class ConversationsListConsumer(private val owner: AddMemberInCallView) : Consumer<ArrayList<SearchItem>> {

  @Throws(Exception::class)
  override fun accept(searchItems: ArrayList<SearchItem>?) {
    owner.updateSearchResults(searchItems!!)
    owner.hideProgress()
  }
}
