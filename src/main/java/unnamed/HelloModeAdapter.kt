/*
 * Shows hello modes in a RecyclerView, each row with a name, an active marker and a Glide-loaded
 * image, and reports the tapped mode to the callback. The list starts empty and is replaced whole
 * by setModes, which redraws every row. Each view holder acts as its own row's click listener and
 * looks up the mode by adapter position at click time.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.bumptech.glide.Glide

class HelloModeAdapter(val context: Context, val listener: ResultCallback5) : RecyclerView.Adapter<HelloModeAdapter.HelloModeViewHolder>() {

    private var modes = emptyList<HelloModeModel>()

    override fun getItemCount(): Int {
        return modes.size
    }

    override fun onBindViewHolder(holder: HelloModeViewHolder, position: Int) {
        holder.bind(modes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelloModeViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hello_mode_item_view, parent, false)

        return HelloModeViewHolder(view)
    }

    fun setModes(helloModes: List<HelloModeModel>) {
        this.modes = helloModes
        // This is a full refresh with no item animations, and the adapter keeps a reference to the
        // caller's list rather than a copy.
        notifyDataSetChanged()
    }

    inner class HelloModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        fun bind(modeModel: HelloModeModel) {
            itemView.findViewById<TextView>(ViewIds2.helloModeDescription).text = modeModel.name
            // GONE rather than INVISIBLE, so unselected rows reserve no space for the marker.
            itemView.findViewById<TextView>(ViewIds2.activeStatus).visibility = if (modeModel.isSelected) View.VISIBLE else View.GONE
            Glide.with(context).load(modeModel.image)
                    .into(itemView.findViewById<ImageView>(ViewIds2.helloLauncherImage))

        }

        override fun onClick(v: View?) {
            // Ignores taps while the row has no position, which happens during removal or a
            // pending layout; indexing with NO_POSITION (-1) would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            // The position is read at click time, so it refers to the current list even after
            // setModes.
            listener.onResult(modes[adapterPosition])
        }

    }
}
