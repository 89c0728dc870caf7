/*
 * Lists conversation links in a RecyclerView, with month header rows between them. Each item's
 * isHeader flag picks the row type, and the layout resource id doubles as the view type so
 * onCreateViewHolder can map it back to a holder class.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalviria.R
import com.elrelix.models.ConversationUrlRealmModel

import kotlinx.android.synthetic.main.item_header_attachment.view.*
import kotlinx.android.synthetic.main.row_url_filter.view.*

import java.text.SimpleDateFormat
import java.util.Date

class ConversationUrlAdapter : RecyclerView.Adapter<ConversationUrlAdapter.UrlViewHolder>() {

    /**
     * Replacing the list redraws every row; no item-level change events are sent.
     */
    var items: List<ConversationUrlRealmModel> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        val urlItem = items[position]
        return if (urlItem.isHeader) R.layout.item_header_attachment else R.layout.row_url_filter
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UrlViewHolder {
        return when (viewType) {
            // Any view type other than the header layout gets a link row.
            R.layout.item_header_attachment -> HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_header_attachment, parent, false))
            else -> UrlHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_url_filter, parent, false))
        }
    }

    override fun onBindViewHolder(holder: UrlViewHolder, position: Int) {
        holder.bind(items[position])
    }

    abstract class UrlViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(url: ConversationUrlRealmModel)
    }

    inner class UrlHolder(view: View) : UrlViewHolder(view) {
        override fun bind(url: ConversationUrlRealmModel) {
            // Reads the item at the holder's current adapter position instead of the passed model.
            val urlItem = items[adapterPosition]
            itemView.link.text = urlItem.link
        }

    }

    inner class HeaderHolder(view: View) : UrlViewHolder(view) {

        /**
         * Header models must carry dateCreated or this throws. The date prints as full month name
         * and year, in the device's default locale and time zone.
         */
        override fun bind(url: ConversationUrlRealmModel) {
            val longDate = url.dateCreated!!
            val currentDate = Date(longDate)
            val sdf = SimpleDateFormat("MMMM, yyyy")

            itemView.attachmentHeader.text = sdf.format(currentDate)
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.browser_actions_divider_color))
            // Forces full width and wrap-content height on the row each time it is bound.
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
