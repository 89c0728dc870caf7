/*
 * Dialog whose list and search are set up in onCreate. The adapter wraps the caller's listener, so
 * choosing a country notifies the caller and then dismisses the dialog. Each change in the search
 * field is turned into a String and passed to SearchTextConsumer, which is given this dialog.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jalviria.R

/**
 * Lists the countries with their dial codes, filtered by the search field; a tap reports the
 * country to the listener and closes the dialog.
 */
class CountrySelectionDialog(context: Context, private val listener: CountryCodeAdapter.SelectionListener) : Dialog(context) {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: CountryCodeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_country_selection)
        adapter = CountryCodeAdapter(Country.countries, object : CountryCodeAdapter.SelectionListener {
            override fun onCountrySelected(selectedCountry: Country) {
                listener.onCountrySelected(selectedCountry)
                // The caller is notified first, so its handler runs while the dialog is still
                // showing.
                dismiss()
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // textChanges also emits the field's current text when subscribed, so the consumer
        // receives the initial empty text straight away.
        RxTextView.textChanges(findViewById<EditText>(R.id.searchCountry)).map(CharSequenceToString)
                .subscribe(SearchTextConsumer(this))
    }
}
