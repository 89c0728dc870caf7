/*
 * Forwards each received string to the filter of the dialog's country-code adapter.
 */
package unnamed

import io.reactivex.functions.Consumer

internal class SearchTextConsumer(private val presenter: CountrySelectionDialog) : Consumer<String> {
   public override fun accept(s: String) {
      val adapter: CountryCodeAdapter = presenter.adapter
      adapter.filter(s)
   }
}
