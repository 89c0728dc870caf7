package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Click listener that reports the clicked country to the adapter's listener
 * @param adapter adapter holding the countries and the listener
 * @param holder the clicked view holder
 */
class ConversationClickListener(private val adapter: CountryCodeAdapter,
                                private val holder: CountryCodeAdapter.CountryViewHolder
): View.OnClickListener {
    /**
     * Informs the adapter's listener that the country at the holder's position has been selected
     */
    override fun onClick(view: View?){
        if (holder.adapterPosition == RecyclerView.NO_POSITION) return
        // The filtered list is indexed, so the position must refer to the filtered view rather
        // than the full list.
        adapter.mListener?.onCountrySelected(adapter.filteredCountries.get(holder.adapterPosition) as Country)
    }
}
