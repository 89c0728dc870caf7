/*
 * Binds a list of recent search models to rows that show each conversation's avatar and unescaped
 * name, with a click listener on each row. Models must be set through setModels before the
 * RecyclerView asks for a count, because getModels throws while the list is unset. The activity
 * passed to the constructor is held only through a weak reference. The activity field is copied
 * from that reference each time a view holder is created.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.models.RecentSearchModel
import java.lang.ref.WeakReference

/**
 * Adapter for the list of recent searches.
 */

class RecentSearchAdapter(activity: Activity) :
    RecyclerView.Adapter<RecentSearchAdapter.RecentSearchViewHolder>() {
    private var models: List<RecentSearchModel>? = null
    private val activityRef: WeakReference<Activity>
    /**
     * This is null until the first onCreateViewHolder. After that it holds whatever the weak
     * reference still held at that moment, which may be null.
     */
    private var activity: Activity? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentSearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_recent_search, parent, false)
        activity = activityRef.get()
        return RecentSearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        holder.bindModel(position)
    }

    override fun getItemCount(): Int {
        return getModels().size
    }

    fun getModels(): List<RecentSearchModel> {
        return models ?: throw UninitializedPropertyAccessException("lateinit property models has not been initialized")
    }

    fun setModels(models: List<RecentSearchModel>) {
        this.models = models
        notifyDataSetChanged()
    }

    fun getActivity(): Activity? = activity

    inner class RecentSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: RecentSearchAdapter get() = this@RecentSearchAdapter
        var profileImage: AvatarImageLoader = AvatarImageLoader(itemView.context)
        fun bindModel(position: Int) {
            // The model is chosen by adapterPosition, not by the position argument, so it is the
            // row's current adapter position that counts.
            val currentModel = getModels()[adapterPosition]
            profileImage.loadAvatar(
                currentModel?.conversationName,
                currentModel?.conversationPicture,
                itemView.findViewById<ImageView>(ViewIds.ivProfilePicture)
            )
            val txtFullName: TextView = itemView.findViewById(ViewIds2.txtFullName)
            txtFullName.setText(HtmlUtils.unescapeHtmlEntities(currentModel?.conversationName))
            itemView.setOnClickListener(RecentSearchClickListener(this, currentModel))
        }
    }

    init {
        // Here activity is the constructor parameter, not the property, so only the weak reference
        // is set at construction.
        activityRef = WeakReference(activity)
    }
}
