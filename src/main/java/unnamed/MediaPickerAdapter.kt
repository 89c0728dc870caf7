/*
 * RecyclerView adapter for a media grid from which the user picks items. Each ImageItem keeps its
 * own selected flag, which drives the mask and checkmark when a row is bound. selectedItems holds
 * the chosen items in tap order. Taps in the view holder flip the flag, update the list and redraw
 * the row, then tell the listener whether anything is chosen. clearSelection resets both the list
 * and the flags.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R

class MediaPickerAdapter(
    private var context: Context,
    private val mediaList: ArrayList<ImageItem>,
    private val listener: BooleanCallback?
) : RecyclerView.Adapter<MediaPickerAdapter.MediaViewHolder>() {

    /**
     * Kept in tap order; getSelectedItems hands out this same list object, not a copy.
     */
    private var selectedItems: ArrayList<ImageItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_image, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val imageItem = mediaList[position]

        // Items whose attachment type is 2 show the play icon, and every other type hides it.
        // Setting it both ways also resets recycled holders.
        if (imageItem.getAttachmentType() == 2) {
            holder.playIcon.visibility = View.VISIBLE
        } else {
            holder.playIcon.visibility = View.GONE
        }

        // Glide shows the loader drawable when the image at the item's uri fails to load.
        val options = com.bumptech.glide.request.RequestOptions().error(R.drawable.photo_loader_hd)
        val requestBuilder = com.bumptech.glide.Glide.with(context).load(imageItem.getUri())
        requestBuilder.apply(options)
        requestBuilder.into(holder.image!!)

        // Both branches set the mask and the checkmark, so a recycled holder never keeps the
        // previous row's look.
        if (imageItem.isSelected()) {
            holder.mask.visibility = View.VISIBLE
            holder.checkmark.setImageResource(R.drawable.btn_selected)
        } else {
            holder.mask.visibility = View.GONE
            holder.checkmark.setImageResource(R.drawable.btn_unselected)
        }
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    fun getSelectedItems(): ArrayList<ImageItem> {
        return selectedItems
    }

    /**
     * Empties the list and tells the listener false first. It then clears each flagged item and
     * redraws only the rows that change.
     */
    fun clearSelection() {
        selectedItems.clear()
        listener?.onResult(false)
        for (item in mediaList) {
            if (item.isSelected()) {
                item.setSelected(false)
                notifyItemChanged(mediaList.indexOf(item))
            }
        }
    }

    inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        val image: ImageView? = view.findViewById(R.id.image)
        val mask: View = view.findViewById(R.id.mask)
        val checkmark: ImageView = view.findViewById(R.id.checkmark)
        val playIcon: ImageView = view.findViewById(R.id.imgPlayVideo)

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // A holder that is being removed or not yet laid out has no position (-1); ignoring
            // the tap avoids indexing mediaList with it.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val imageItem = mediaList[adapterPosition]
            imageItem.setSelected(!imageItem.isSelected())
            if (imageItem.isSelected()) {
                // Adds only while fewer than nine items are chosen, so the list never holds more
                // than nine.
                if (selectedItems.size < 9) {
                    selectedItems.add(imageItem)
                    notifyItemChanged(mediaList.indexOf(imageItem))
                }
            } else {
                selectedItems.remove(imageItem)
                notifyItemChanged(mediaList.indexOf(imageItem))
            }
            // Reports true while the list has at least one item, for example after the first pick,
            // and false once the last one is removed.
            listener?.onResult(selectedItems.size > 0)
        }
    }
}
