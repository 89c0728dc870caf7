/*
 * Fragment that lists group conversations in a RecyclerView and serves as the view for a
 * GroupsPresenter. onViewCreated builds the adapter first, then the presenter, then makes a first
 * presenter call, then wires the scroll listener and the chat-with-us button, so the adapter
 * exists before any results arrive. The presenter calls back through the ConversationListView
 * methods to toggle the progress bars and the discover view, hand conversations to the adapter,
 * report errors in a snackbar, and open chat windows. The presenter is stopped in onDestroyView
 * and rebuilt whenever the view is created again.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalviria.R
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.conversation.Conversation
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupsFragment : BaseFragment(), ConversationListView {

    /**
     * Assigned in onViewCreated and must be set before onDestroyView, which calls stop on it.
     */
    private lateinit var presenter: ConversationCallbacks

    /**
     * Built in setupRecyclerView, readable from outside but replaced only by this class.
     */
    lateinit var adapter: GroupConversationAdapter
        private set

    /**
     * Created once per fragment and attached to the chat-with-us button in onViewCreated.
     */
    private val chatClickListener = ShareClickListener(this)

    /**
     * Page counter that starts at 1 and is public, and no code in this class changes it.
     */
    var pageNumber = 1


    fun setupScrollListener() {
        // Each call adds another listener, so calling this twice attaches two.
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).addOnScrollListener(LastActivityScrollListener(this))
    }

    fun onGroupsReselected() {
        scrollToTop()
    }

    fun scrollToTop() {
        // Uses view?. so that a reselect after the view is gone does nothing instead of throwing.
        view?.findViewById<RecyclerView>(ViewIds2.recyclerView)?.scrollToPosition(0)
    }

    fun setupRecyclerView() {
        // activity!! throws if the fragment is detached. Stable ids must be set before the adapter
        // is attached, because setHasStableIds fails once the adapter has observers.
        adapter = GroupConversationAdapter(activity!!, this)
        adapter.setHasStableIds(true)
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView)
                .setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).adapter = adapter
    }

    override fun showLoading() {
        // Only shows the horizontal bar; refresh is what makes it invisible again.
        requireView().findViewById<FrameLayout>(ViewIds2.horizontalProgressBar).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // Hides the discover view only, not either progress bar.
        requireView().findViewById<View>(ViewIds2.groupDiscoverView).visibility = View.GONE
    }

    override fun showEmptyState() {
        requireView().findViewById<View>(ViewIds2.groupDiscoverView).visibility = View.VISIBLE
    }

    override fun showConversations(groupConversations: List<Conversation>) {
        adapter.setConversations(groupConversations)
    }

    override fun refresh() {
        // INVISIBLE keeps the bars' layout space, unlike GONE.
        requireView().findViewById<FrameLayout>(ViewIds2.horizontalProgressBar).visibility = View.INVISIBLE
        requireView().findViewById<FrameLayout>(ViewIds2.loadMoreProgressBar).visibility = View.INVISIBLE
    }

    override fun showNoConversations() {
        requireView().findViewById<FrameLayout>(ViewIds2.loadMoreProgressBar).visibility = View.VISIBLE
    }

    override fun removeConversation(groupConversationId: String) {
        KeyboardUtils.hideKeyboard(activity)
        // REORDER_TO_FRONT brings an existing chat window forward instead of stacking a new one.
        val intent = ChatWindowActivity.newIntent(activity, false, groupConversationId)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the presenter along with its view, and onViewCreated creates a new one if the view
        // comes back.
        presenter.stop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_groups, container, false)
    }

    override fun showContactName(conversationId: String) {
        KeyboardUtils.hideKeyboard(activity)
        // Same as removeConversation except that newIntent gets a fourth argument, true.
        val intent = ChatWindowActivity.newIntent(activity, false, conversationId, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        presenter = GroupsPresenter(this, ConversationDataSource(), AndroidSchedulers.mainThread())

        // The first call into the presenter, made only after the adapter is ready.
        presenter.hideLoading()

        setupScrollListener()

        requireView().findViewById<Button>(ViewIds2.btnChatWithUs).setOnClickListener(chatClickListener)
    }

    fun loadMore(l: Long) {
        // Forwards the id to presenter.deleteById.
        presenter.deleteById(l)
    }

    override fun showMessage(errorMessage: String) {
        // Messages appear only while connected, and offline they are dropped silently.
        if (ConnectionChecker.isConnected()) {
            val snackbar = Snackbar.make(requireView().findViewById<ConstraintLayout>(ViewIds2.rootLayout), errorMessage, Snackbar.LENGTH_SHORT)
            // The OK action uses a listener that does nothing, and tapping it still dismisses the
            // snackbar.
            snackbar.setAction("OK", NoOpClickListener8)
            snackbar.show()
        }
    }


    override fun onConversationSelected(groupConversation: Conversation) {
        presenter.openConversation(groupConversation)
    }

    companion object {

        /**
         * Static entry point that forwards the id to loadMore on the given fragment.
         */
        fun loadMoreFrom(fragment: GroupsFragment, id: Long) {
            fragment.loadMore(id)
        }
    }
}
