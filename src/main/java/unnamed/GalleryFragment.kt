/*
 * Shows gallery media in a three-column grid and lets the user pick images. Lifecycle order
 * matters. onAttach takes the two callbacks from the host context, and onCreate then builds the
 * presenter, the adapter with the selection listener, and the layout manager. onViewCreated wires
 * the RecyclerView, empties mediaItems and asks the presenter to load; delivered items are
 * appended through addItems. The shared mediaItems list is the adapter's backing data, and the
 * empty label is toggled from its size. openImagePicker launches an external multi-select screen
 * whose result goes to the host activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.elrelix.gallery.MultiImageSelectorActivity
import io.reactivex.disposables.CompositeDisposable

class GalleryFragment constructor() : BaseFragment(), GalleryContract{
    /**
     * Backing list handed to the adapter, so it must be changed only together with an adapter
     * notification.
     */
    val mediaItems = ArrayList<ImageItem>()
    var adapter : MediaPickerAdapter? = null
    lateinit var layoutManager : RecyclerView.LayoutManager
    /**
     * Taken from the host in onAttach, which runs before onCreate, so the adapter receives a
     * non-null listener.
     */
    var imageSelectedListener : BooleanCallback? = null
    private var fragmentInteractionListener : ConversationDetailsHolder? = null
    var compositeDisposable : CompositeDisposable? = null
    lateinit var galleryPresenter : ContactsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        galleryPresenter = ContactsPresenter(this)
        // activity!! requires the fragment to be attached when onCreate runs.
        adapter = MediaPickerAdapter(activity!!, mediaItems, imageSelectedListener)
        layoutManager = GridLayoutManager(activity, 3)
        compositeDisposable = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_media_from_gallery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(ViewIds.showGalleryAsGrid).setOnClickListener(ClickListener2(this))

        val spacing = resources.getDimensionPixelSize(R.dimen.stroke_width)
        // Each item is padded by the stroke_width dimension, in pixels.
        view.findViewById<RecyclerView>(ViewIds.mediaRecyclerView).addItemDecoration(SpacingItemDecoration(spacing))
        view.findViewById<RecyclerView>(ViewIds.mediaRecyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(ViewIds.mediaRecyclerView).adapter = adapter

        // The list is cleared before reloading, so recreating the view does not duplicate items
        // already loaded.
        mediaItems.clear()
        galleryPresenter.loadUsers()
    }

    override fun hideEmptyLabel() {
        // The label is hidden only when items exist. view!! throws if this is called after the
        // view is destroyed.
        if (mediaItems.isNotEmpty()) {
            view!!.findViewById<TextView>(ViewIds.emptyGalleryLabel).visibility = View.GONE
        }
    }

    override fun showEmptyLabel() {
        // Shown only when the list is empty; the safe calls do nothing once the view is gone.
        if (mediaItems.isEmpty()) {
            view?.findViewById<TextView>(ViewIds.emptyGalleryLabel)?.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement both BooleanCallback and ConversationDetailsHolder, or attaching
        // throws a RuntimeException.
        if (context is BooleanCallback) {
            imageSelectedListener = context
        } else {
            throw RuntimeException("$context must implement OnImageSelectedListener")
        }

        if (context is ConversationDetailsHolder) {
            fragmentInteractionListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the fragment's own reference is cleared here.
        imageSelectedListener = null
        galleryPresenter?.release()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun addItems(list: List<ImageItem>) {
        // New items are appended rather than replacing the list, and the whole adapter is
        // refreshed.
        this.mediaItems.addAll(list)
        adapter?.notifyDataSetChanged()
    }

    fun refreshAdapter(){
        adapter?.clearSelection()
    }

    /**
     * Returns an empty list when no adapter exists yet.
     */
    fun getSelectedItems() : ArrayList<ImageItem> = adapter?.getSelectedItems() ?: ArrayList()

    /**
     * Returns the first item whose uri equals the argument, or null when none matches.
     */
    fun findMediaByUri(uri : String) : ImageItem? = this.mediaItems.find { uri == it.uri }

    fun openImagePicker() {
        // The intent is stored in the shared PhotoHelper field before launching. It disables the
        // camera and caps selection at 9 items.
        PhotoHelper.pictureActionIntent = Intent(activity, MultiImageSelectorActivity::class.java)
        PhotoHelper.pictureActionIntent.putExtra("show_camera", false)
        PhotoHelper.pictureActionIntent.putExtra("max_select_count", 9)
        // Requires the host's conversation details, so the fragment must be attached.
        PhotoHelper.pictureActionIntent.putExtra("chat_conversation", fragmentInteractionListener!!.conversationDetails.name)
        PhotoHelper.pictureActionIntent.putExtra("select_count_mode", 1)
        PhotoHelper.pictureActionIntent.action = Intent.ACTION_GET_CONTENT
        // The result is delivered to the host activity's onActivityResult with request code 10,
        // not to this fragment.
        activity?.startActivityForResult(PhotoHelper.pictureActionIntent, 10)
    }
}
