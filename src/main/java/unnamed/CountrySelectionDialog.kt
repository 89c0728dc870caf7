package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R

/**
 * Lists the countries with their dial codes, filtered by the search field; a tap reports the
 * country to the listener and closes the dialog.
 */
class CountrySelectionDialog(context: Context, private val listener: CountryCodeAdapter.SelectionListener) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_country_selection)
        val adapter = CountryCodeAdapter(Country.countries, object : CountryCodeAdapter.SelectionListener {
            override fun onCountrySelected(selectedCountry: Country) {
                listener.onCountrySelected(selectedCountry)
                dismiss()
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        findViewById<EditText>(R.id.searchCountry).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                adapter.filter(s.toString())
            }
        })
    }
}
