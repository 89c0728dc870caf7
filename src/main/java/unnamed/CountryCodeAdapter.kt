/*
 * RecyclerView adapter that lists countries with their name and dial code and can be filtered by a
 * search query. allCountries keeps the full list, while filteredCountries is what the adapter
 * shows. filter replaces filteredCountries with the matches and refreshes every row. Each bound
 * row gets a click listener built from this adapter and its holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R

class CountryCodeAdapter(allCountries: List<Country>, val mListener: SelectionListener?) : RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder>()
{
    private val allCountries: List<Country>
    var filteredCountries: List<Country>

    init {
        this.allCountries = allCountries
        filteredCountries = allCountries
    }

    /**
     * Ids come from the country's hashCode, so countries that are equal share an id.
     */
    override fun getItemId(position: Int): Long {
        return filteredCountries.get(position).hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return filteredCountries.size
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int)
    {

        holder.itemView.setOnClickListener(ConversationClickListener(this, holder))
        val countryName = holder.itemView.findViewById<TextView?>(ViewIds2.countryName)
        // Reads by adapterPosition instead of the position argument.
        countryName?.setText(filteredCountries.get(holder.adapterPosition).countryName)
        val countryCode = holder.itemView.findViewById<TextView?>(ViewIds2.countryCode)
        // A dial code of 44 is shown as "(+44)".
        countryCode?.setText("(+" + filteredCountries.get(holder.adapterPosition).dialCode.toString() + ")")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder
    {
        val rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code_selection, parent, false)
        return CountryViewHolder(rootView)
    }

    fun filter(query: String) {
        val filteredCountries: MutableList<Country> = ArrayList()
        for (country in allCountries)
            // Name matching ignores case, and the dial code is a plain substring test, so query
            // "4" matches 44 and 49. An empty query matches every country.
            if (country.countryName.toLowerCase().contains(query.toLowerCase()) ||
                    country.dialCode.toString().contains(query))
                filteredCountries.add(country)

        this.filteredCountries = filteredCountries
        notifyDataSetChanged()
    }

    class CountryViewHolder internal constructor(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

    interface SelectionListener {
        fun onCountrySelected(selectedCountry: Country)
    }
}
