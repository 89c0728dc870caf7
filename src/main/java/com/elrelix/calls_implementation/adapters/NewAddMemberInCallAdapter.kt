/*
 * Shows a list of SearchItem rows of three kinds, chosen for each item from its header and
 * empty-message flags. The selection state is kept on the items themselves. setItems replaces the
 * whole list. A tap on a member row flips that item's selection, redraws the row and passes the
 * item to the listener. deselectMember lets the caller clear a selection from outside. Rows
 * flagged as pre-selected show a disabled box and take no taps.
 */
package com.elrelix.calls_implementation.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import unnamed.HtmlUtils
import unnamed.SearchItem

/**
 * Lists the people who can be added to a call, with a header row before the people who are not
 * yet connected and an empty-message row when nothing was found. A tap toggles the person's
 * selection, except for people already in the call, and tells the listener.
 */
class NewAddMemberInCallAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onMemberClick(member: SearchItem)
    }

    private var items: List<SearchItem> = ArrayList()
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The list is held as given, not copied, so later edits the caller makes to it show only after
     * another notify call.
     */
    fun setItems(items: List<SearchItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Matches by equals, so every equal entry is cleared and redrawn. A member not in the list
     * changes nothing.
     */
    fun deselectMember(member: SearchItem) {
        for (i in items.indices) {
            if (items[i] == member) {
                items[i].isSelected = false
                notifyItemChanged(i)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The header flag wins over the empty-message flag; an item with neither flag is a member
        // row.
        return if (item.isHeader) TYPE_HEADER else if (item.isEmptyMessage) TYPE_EMPTY else TYPE_MEMBER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_HEADER -> R.layout.listitem_add_member_header
            TYPE_EMPTY -> R.layout.listitem_add_member_empty
            else -> R.layout.listitem_add_member_in_call
        }
        // One anonymous holder type serves all three layouts, because binding looks views up by id
        // on each bind.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and empty rows keep their inflated layout as it is and get no data.
        if (getItemViewType(position) != TYPE_MEMBER) return
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.txtMemberName).text = HtmlUtils.unescapeHtmlEntities(item.fullName)
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cbMemberSelected)
        checkBox.isChecked = item.isSelected
        checkBox.isEnabled = !item.isPreSelected
        // The click listener is set or cleared on every bind, because a recycled row may earlier
        // have held a selectable member.
        holder.itemView.setOnClickListener(if (item.isPreSelected) null else View.OnClickListener {
            item.toggleSelection()
            // adapterPosition is read at tap time, so the redraw follows the row even if the list
            // has shifted since binding.
            notifyItemChanged(holder.adapterPosition)
            listener?.onMemberClick(item)
        })
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_MEMBER = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_EMPTY = 2
    }
}
