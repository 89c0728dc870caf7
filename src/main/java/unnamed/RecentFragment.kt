/*
 * Shows the recent conversations and stored broadcasts and carries out what RecentPresenter asks
 * through RecentView. onViewCreated builds ConversationsAdapter with a nested BroadcastsAdapter,
 * attaches it together with a pagination scroll listener, starts the presenter and subscribes to
 * Broadcast rows in Realm. onDestroyView stops the presenter and ends that subscription. Taps and
 * long taps on items go to the presenter, which calls back into the methods here that open
 * dialogs, the chat window or LiveBroadcastActivity. Most view lookups go through the nullable
 * view, so calls that arrive while there is no view do nothing.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.ui.LiveBroadcastActivity
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.models.Broadcast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * The Recent tab of the main screen: the recent conversations (pinned first), paged from the
 * server into the local store, whose changes (also those the socket brings) redraw the list.
 */
class RecentFragment : BaseFragment(), RecentView, ConversationActionListener, BroadcastCallbacks {

    /**
     * Assigned in onViewCreated; a click callback that runs before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ConversationActionsListener

    internal lateinit var adapter: ConversationsAdapter

    /** Pages of 35 loaded so far (ActivityPaginationScrollListener2). */
    var pageNumber = 1

    /** The stored broadcasts ("liveBroadcast.update", saved by CallManager), each time they change. */
    private var broadcasts: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment, which implements both ConversationActionListener and BroadcastCallbacks,
        // is handed to both adapters.
        adapter = ConversationsAdapter(requireContext(), BroadcastsAdapter(requireContext(), this), this)
        // Must come before the adapter is attached: RecyclerView throws IllegalStateException if
        // stable ids change once the adapter has observers.
        adapter.setHasStableIds(true)
        list().adapter = adapter
        // Created after the adapter is set up, because setItems and the refresh callbacks
        // dereference the lateinit adapter.
        presenter = RecentPresenter(this, BroadcastRepository(), ConversationRepository4(), AndroidSchedulers.mainThread())
        list().addOnScrollListener(ActivityPaginationScrollListener2(this))
        presenter.start()
        // findAllAsync returns at once. The changeset observable emits when the results load and
        // again each time Broadcast rows change, and each emission replaces the adapter's
        // broadcasts. The Disposable is kept so that onDestroyView can end it.
        broadcasts = ChatRealmRepository.getRealm().where(Broadcast::class.java).findAllAsync()
            .asChangesetObservable().subscribe { adapter.setBroadcasts(it.collection) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with start in onViewCreated. The broadcasts subscription is disposed as well, so
        // it stops updating an adapter whose view is gone.
        presenter.stop()
        broadcasts?.dispose()
    }

    /**
     * requireView throws when the fragment has no view, unlike the view?-based lookups below.
     */
    private fun list() = requireView().findViewById<RecyclerView>(ViewIds2.recyclerView)

    /**
     * Tapping the selected Recent tab again scrolls the list back to the top.
     */
    fun onRecentReselected() {
        // Goes through the nullable view, so a reselect while there is no view does nothing.
        view?.findViewById<RecyclerView>(ViewIds2.recyclerView)?.scrollToPosition(0)
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.horizontalProgressBar)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // Hides both the full-width bar and the load-more bar, so it ends either kind of load.
        view?.findViewById<View>(R.id.horizontalProgressBar)?.visibility = View.INVISIBLE
        view?.findViewById<View>(R.id.loadMoreProgressBar)?.visibility = View.INVISIBLE
    }

    override fun showLoadingMore() {
        view?.findViewById<View>(R.id.loadMoreProgressBar)?.visibility = View.VISIBLE
    }

    override fun showError(message: String?) {
        // A message that arrives while there is no view is dropped.
        val root = view ?: return
        Snackbar.make(root, message ?: "", Snackbar.LENGTH_SHORT).setAction("OK", NoOpClickListener8).show()
    }

    override fun showEmptyState() {
        view?.findViewById<View>(R.id.recentDiscoverView)?.visibility = View.VISIBLE
    }

    override fun hideEmptyState() {
        view?.findViewById<View>(R.id.recentDiscoverView)?.visibility = View.GONE
    }

    override fun setConversations(conversations: List<Conversation>) {
        // A first page resets the page count to 1, so paging restarts after a reload; the rows
        // themselves arrive through setItems.
        pageNumber = 1
    }

    override fun addConversations(conversations: List<Conversation>) {
        // The rows of a further page arrive through setItems; here only the progress bars are
        // cleared.
        hideLoading()
    }

    override fun setItems(conversations: List<Conversation>) {
        adapter.setConversations(conversations)
    }

    override fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    override fun updateItem(conversation: Conversation) {
        // Redraws the whole list rather than one row; removeItem below does the same for a
        // broadcast.
        adapter.notifyDataSetChanged()
    }

    override fun removeItem(broadcast: Broadcast) {
        adapter.notifyDataSetChanged()
    }

    override fun scrollToTop() {
        list().scrollToPosition(0)
    }

    override fun showOptions(conversation: Conversation, options: Array<String>) {
        AlertDialog.Builder(requireContext())
            .setItems(options, ConversationChoiceListener(this, conversation))
            .show()
    }

    override fun showOptions(broadcast: Broadcast, options: Array<String>) {
        AlertDialog.Builder(requireContext())
            .setItems(options, BroadcastOptionClickListener(this, broadcast, options))
            .show()
    }

    override fun showDeleteConfirmation(conversation: Conversation) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_conversation)
            .setMessage(R.string.delete_conversation_confirmation)
            .setPositiveButton(R.string.delete, ConversationClickListener2(this, conversation))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun showDeleteConfirmation(broadcast: Broadcast) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_broadcast)
            .setMessage(R.string.delete_broadcast_confirmation)
            .setPositiveButton(R.string.delete, BroadcastDeleteListener(this, broadcast))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** The broadcast's link goes to the clipboard. */
    override fun showShareLink(link: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
        Toast.makeText(requireContext(), R.string.link_copied, Toast.LENGTH_SHORT).show()
    }

    override fun openConversation(conversationId: String) {
        startChat(ChatWindowActivity.newIntent(activity, false, conversationId))
    }

    override fun openSecretConversation(conversationId: String) {
        // The only difference from openConversation is the trailing true argument passed to
        // newIntent.
        startChat(ChatWindowActivity.newIntent(activity, false, conversationId, true))
    }

    override fun showConversation(conversationId: String) {
        // The broadcaster's conversation opens the same way as any other conversation.
        openConversation(conversationId)
    }

    private fun startChat(intent: Intent) {
        KeyboardUtils.hideKeyboard(activity)
        // Brings an existing chat window to the front instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    /** Live: the presenter's stream (as NotificationRouter opens it). */
    override fun openLiveBroadcast(broadcast: Broadcast) {
        // JSONObject throws JSONException if broadcastInfoJson does not parse as a JSON object.
        startActivity(Intent(requireContext(), LiveBroadcastActivity::class.java)
            .putExtra("presenterId", JSONObject(broadcast.broadcastInfoJson).optString("presenterId"))
            .putExtra("fullname", broadcast.name)
            .putExtra("liveBroadcastUserGuidId", broadcast.id))
    }

    /** Ended, with a presenter: the presenter's recording. */
    override fun openPresenterBroadcast(broadcast: Broadcast) {
        // Here the presenterId goes under the "video" extra, while openRecordedBroadcast passes
        // the whole info JSON under that same key.
        startActivity(Intent(requireContext(), LiveBroadcastActivity::class.java)
            .putExtra("video", JSONObject(broadcast.broadcastInfoJson).optString("presenterId"))
            .putExtra("liveBroadcastUserGuidId", broadcast.id))
    }

    override fun openRecordedBroadcast(broadcast: Broadcast) {
        startActivity(Intent(requireContext(), LiveBroadcastActivity::class.java)
            .putExtra("video", broadcast.broadcastInfoJson)
            .putExtra("liveBroadcastUserGuidId", broadcast.id))
    }

    override fun onConversationClick(conversation: Conversation) {
        // Clicks are passed to the presenter rather than opened here.
        presenter.openConversation(conversation)
    }

    override fun onConversationLongClick(conversation: Conversation) {
        presenter.showConversationOptions(conversation)
    }

    /** The "new broadcast" item. */
    override fun onBroadcastsUpdated() {
        // Starts LiveBroadcastActivity with no extras, unlike the three open methods above.
        startActivity(Intent(requireContext(), LiveBroadcastActivity::class.java))
    }

    override fun onBroadcastRemoved(broadcast: Broadcast) {
        // Goes to the presenter's onBroadcastClicked; onBroadcastAdded below goes to
        // showBroadcastOptions.
        presenter.onBroadcastClicked(broadcast)
    }

    override fun onBroadcastAdded(broadcast: Broadcast) {
        presenter.showBroadcastOptions(broadcast)
    }
}
