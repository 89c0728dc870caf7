/*
 * Feeds a RecyclerView with one fixed "new broadcast" row followed by the list passed to
 * setBroadcasts. getItemViewType returns a layout resource id, and that id is also the view type.
 * onCreateViewHolder inflates that id and maps it to a holder class, and onBindViewHolder casts
 * the holder back by the same id. Row positions are one ahead of list indexes, and getBroadcastAt
 * corrects for this. Taps on the new row, and taps and long taps on broadcast rows, are reported
 * to the BroadcastCallbacks listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.models.Broadcast

class BroadcastsAdapter(
    context: Context,
    val listener: BroadcastCallbacks
) : RecyclerView.Adapter<BroadcastsAdapter.BroadcastViewHolder>() {
    /**
     * Starts empty, so only the new row shows until setBroadcasts is called. The shown code only
     * ever replaces the whole reference.
     */
    private var broadcasts: List<Broadcast> = ArrayList()
    /**
     * Built from the constructor context and shared by every holder. Each holder passes it the
     * broadcast name and its own avatar view.
     */
    val imageLoader: AvatarLoader = AvatarLoader(context)

    /**
     * Common base so that one adapter type can hold all four row kinds. It adds nothing to
     * RecyclerView.ViewHolder.
     */
    open inner class BroadcastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holder for position 0. It has no broadcast to bind, so a tap only calls
     * listener.onBroadcastsUpdated.
     */
    inner class NewBroadcastViewHolder(itemView: View) : BroadcastViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View) {
            listener.onBroadcastsUpdated()
        }

        fun bind() {}

        // The view found under rootLayout must be a RelativeLayout, or the cast throws while the
        // holder is being built.
        init {
            (itemView.findViewById<View>(ViewIds.rootLayout) as RelativeLayout).setOnClickListener(this)
        }
    }

    /**
     * Row for a broadcast whose broadcastState is true. A tap reports the broadcast through
     * onBroadcastRemoved, and a long tap reports it through onBroadcastAdded.
     */
    inner class LiveBroadcastViewHolder(itemView: View) : BroadcastViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        /**
         * Passes the name and null to imageLoader.load, then shows the name after
         * HtmlUtils.unescapeHtmlEntities. The !! throws if the name view is missing.
         */
        fun bind(broadcast: Broadcast) {
            imageLoader.load(
                broadcast.name, null,
                itemView.findViewById<View>(ViewIds2.userProfileLive) as ImageView?
            )
            (itemView.findViewById<View>(ViewIds2.userNameLive) as TextView?)!!.setText(
                HtmlUtils.unescapeHtmlEntities(broadcast.name)
            )
        }

        override fun onClick(v: View) {
            // With NO_POSITION (-1), getBroadcastAt would read index -2, so the click is dropped.
            // This happens when the holder has no current adapter position, for example after
            // notifyDataSetChanged.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onBroadcastRemoved(getBroadcastAt(adapterPosition))
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onBroadcastAdded(getBroadcastAt(adapterPosition))
            // Returning true marks the long click as consumed, so no ordinary click follows it.
            return true
        }

        init {
            (itemView.findViewById<View>(ViewIds2.rootLayoutLive) as RelativeLayout).setOnClickListener(this)
            (itemView.findViewById<View>(ViewIds2.rootLayoutLive) as RelativeLayout).setOnLongClickListener(this)
        }
    }

    /**
     * Same wiring as the live row, but it uses the processing layout's view ids.
     */
    inner class ProcessingBroadcastViewHolder(itemView: View) : BroadcastViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        fun bind(broadcast: Broadcast) {
            imageLoader.load(
                broadcast.name, null,
                itemView.findViewById<View>(ViewIds2.userProfileProcessing) as ImageView?
            )
            (itemView.findViewById<View>(ViewIds2.userNameProcessing) as TextView?)!!.setText(
                HtmlUtils.unescapeHtmlEntities(broadcast.name)
            )
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onBroadcastRemoved(getBroadcastAt(adapterPosition))
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onBroadcastAdded(getBroadcastAt(adapterPosition))
            return true
        }

        init {
            (itemView.findViewById<View>(ViewIds2.rootLayoutProcessing) as RelativeLayout)
                .setOnClickListener(this)
            (itemView.findViewById<View>(ViewIds2.rootLayoutProcessing) as RelativeLayout)
                .setOnLongClickListener(this)
        }
    }

    /**
     * Fallback row. It is used for broadcasts that are neither live nor presenter broadcasts, and
     * for any unknown view type in onCreateViewHolder.
     */
    inner class FinishedBroadcastViewHolder(itemView: View) : BroadcastViewHolder(itemView),
        View.OnClickListener, View.OnLongClickListener {
        fun bind(broadcast: Broadcast) {
            imageLoader.load(
                broadcast.name, null,
                itemView.findViewById<View>(ViewIds2.userProfile) as ImageView?
            )
            (itemView.findViewById<View>(ViewIds2.userName) as TextView?)!!.setText(
                HtmlUtils.unescapeHtmlEntities(broadcast.name)
            )
        }

        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            listener.onBroadcastRemoved(getBroadcastAt(adapterPosition))
        }

        override fun onLongClick(v: View): Boolean {
            if (adapterPosition == RecyclerView.NO_POSITION) return false
            listener.onBroadcastAdded(getBroadcastAt(adapterPosition))
            return true
        }

        /**
         * Listens on ViewIds.rootLayout, the same id the new row uses, rather than on a ViewIds2
         * id.
         */
        init {
            (itemView.findViewById<View>(ViewIds.rootLayout) as RelativeLayout).setOnClickListener(this)
            (itemView.findViewById<View>(ViewIds.rootLayout) as RelativeLayout).setOnLongClickListener(this)
        }
    }

    override fun getItemId(position: Int): Long {
        return this.broadcasts[position].id.hashCode().toLong()
    }

    // Position 0 is the "new broadcast" row; the broadcasts follow it.
    override fun getItemViewType(position: Int): Int {
        // Checks run in order: position 0, then isLive, then isPresenterBroadcast, and otherwise
        // finished. For example, with two broadcasts, position 2 classifies broadcasts[1].
        return if (position == 0) R.layout.row_recent_broadcast_new else if (isLive(
                getBroadcastAt(
                    position
                )
            )
        ) R.layout.row_recent_broadcast_live else if (isPresenterBroadcast(
                getBroadcastAt(
                    position
                )
            )
        ) R.layout.row_recent_broadcast_processing else R.layout.row_recent_broadcast_finished
    }

    /**
     * Converts an adapter position to a list index by subtracting one for the new row. Position 1
     * gives broadcasts[0], and position 0 would give index -1 and throw.
     */
    fun getBroadcastAt(position: Int): Broadcast {
        return this.broadcasts[position - 1]
    }

    /**
     * A broadcast counts as live exactly when its broadcastState flag is true.
     */
    fun isLive(broadcast: Broadcast): Boolean {
        return broadcast.broadcastState
    }

    /**
     * Dispatches on the holder's view type, which onCreateViewHolder paired with the matching
     * class, so each cast fits. The new row binds nothing, and an unknown type is not bound.
     */
    override fun onBindViewHolder(holder: BroadcastViewHolder, position: Int) {
        when (holder.itemViewType) {
            R.layout.row_recent_broadcast_finished -> (holder as FinishedBroadcastViewHolder).bind(
                getBroadcastAt(position)
            )
            R.layout.row_recent_broadcast_live -> (holder as LiveBroadcastViewHolder).bind(
                getBroadcastAt(position)
            )
            R.layout.row_recent_broadcast_new -> (holder as NewBroadcastViewHolder).bind()
            R.layout.row_recent_broadcast_processing -> (holder as ProcessingBroadcastViewHolder).bind(
                getBroadcastAt(position)
            )
        }
    }

    /**
     * True only when broadcastState is set and broadcastInfoJson contains "presenter" anywhere, as
     * a plain substring match.
     */
    fun isPresenterBroadcast(broadcast: Broadcast): Boolean {
        return broadcast.broadcastState && broadcast.broadcastInfoJson.contains("presenter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BroadcastViewHolder {
        // The view type is itself a layout id, so it is inflated as is. attachToRoot is false
        // because RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.row_recent_broadcast_finished -> FinishedBroadcastViewHolder(v)
            R.layout.row_recent_broadcast_live -> LiveBroadcastViewHolder(v)
            R.layout.row_recent_broadcast_new -> NewBroadcastViewHolder(v)
            R.layout.row_recent_broadcast_processing -> ProcessingBroadcastViewHolder(v)
            else -> FinishedBroadcastViewHolder(v)
        }
    }

    /**
     * One more than the list size for the new row, so an empty list still shows one row.
     */
    override fun getItemCount(): Int {
        return this.broadcasts.size + 1
    }

    /**
     * Replaces the list by reference and redraws every row. Later changes to the passed list are
     * not announced to the RecyclerView.
     */
    fun setBroadcasts(broadcasts: List<Broadcast>) {
        this.broadcasts = broadcasts
        notifyDataSetChanged()
    }
}
