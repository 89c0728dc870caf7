package unnamed

internal class SearchTextConsumer(private val presenter: CountrySelectionDialog) : Consumer<String> {
   public override fun accept(s: String) {
      val adapter: CountriesAdapter = CountrySelectionDialog.getAdapter(presenter)
      // Refilters the country list on every emitted query.
      adapter.filter(s)
   }
}
