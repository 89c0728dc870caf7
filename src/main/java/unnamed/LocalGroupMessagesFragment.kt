package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import io.realm.Case
import io.realm.Sort
import com.jalviria.ui.conversation.ChatWindowActivity
import com.elrelix.chat_implementation.models.messages.Message

/**
 * Lists one user's stored messages in a single conversation and opens the chat window at a tapped
 * message.
 */
class LocalGroupMessagesFragment : BaseFragment(), SearchMessageResultsAdapter.MessageClickListener {

    private var adapter: SearchMessageResultsAdapter? = null

    private var conversationId = ""
    private var userId = ""

    // loads this user's stored messages in the conversation, newest first
    fun loadMessages() {
        // Reads from the local store only; no network request is made here.
        val query = ChatRealmRepository.getRealm().where(Message::class.java)
        // The conversation id matches case-insensitively, while the user id must match exactly.
        query.equalTo("conversationId", conversationId, Case.INSENSITIVE)
        query.equalTo("chatUser.objectId", userId)
        // Newest messages come first.
        query.sort("dateCreated", Sort.DESCENDING)
        val messages = query.findAll()

        if (messages.isNotEmpty()) {
            showResults()
            adapter?.messages = messages
        } else {
            showNoResults()
            // An empty list is passed so the adapter drops any earlier results.
            adapter?.messages = ArrayList()
        }
    }

    @SuppressLint("WrongConstant")
    fun setupRecyclerView() {
        // Needs the view to exist; requireView throws if called before onCreateView or after the
        // view is destroyed.
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).layoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).adapter = adapter
    }

    fun showNoResults() {
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).visibility = GONE
        requireView().findViewById<TextView>(ViewIds2.resultsNotFoundMessage).visibility = VISIBLE
    }

    fun showResults() {
        requireView().findViewById<RecyclerView>(ViewIds2.recyclerView).visibility = VISIBLE
        requireView().findViewById<TextView>(ViewIds2.resultsNotFoundMessage).visibility = GONE
    }

    /**
     * Called to have the fragment instantiate its user interface view. This is optional, and
     * non-graphical fragments can return null (which is the default implementation). This will be
     * called between [onCreate(Bundle)][.onCreate] and [                    ][.onActivityCreated]. If you return a View from here, you will later be
     *
     *
     * called with [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the
     * fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to. The
     * fragment should not add the view itself, but this can be used to generate the
     * LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     * given here.
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_local_group_messages, container, false)
    }

    /**
     * Called to do initial creation of a fragment. This is called after [.onAttach] and
     * before [.onCreateView].
     *
     *
     * Note that this can be called while the fragment's activity is still in the process of being
     * created. As such, you can not rely on things like the activity's content view hierarchy being
     * initialized at this point. If you want to do work once the activity itself is created, see
     * [.onActivityCreated].
     *
     *
     * Any restored child fragments will be created before the base `Fragment.onCreate` method
     * returns.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the
     * state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read on first creation; after recreation the ids saved in
        // onSaveInstanceState are read back instead.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                readArguments(getArguments()!!)
            }
        } else {
            readArguments(savedInstanceState)
        }
        // Without a context no adapter is made, and loadMessages and the recycler then run with no
        // adapter.
        adapter = if (getContext() != null) SearchMessageResultsAdapter(getContext()!!, this) else null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("conversationId", conversationId)
        outState.putString("userId", userId)

    }

    fun readArguments(bundle: Bundle) {
        // A missing key gives the string "null" because toString is called on a null value.
        conversationId = bundle.getString("conversationId").toString()
        userId = bundle.getString("userId").toString()
    }

    /**
     * Called immediately after [.onCreateView] has returned, but before any saved
     * state has been restored in to the view. This gives subclasses a chance to initialize
     * themselves once they know their view hierarchy has been completely created. The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as
     * given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // The recycler must be set up before loading, so results reach a list that is already
        // attached.
        loadMessages()
    }

    companion object {
        /**
         * Pass both ids through this factory; the fragment reads them from these argument keys.
         */
        fun create(conversationId: String, userId: String): LocalGroupMessagesFragment {

            val fragment = LocalGroupMessagesFragment()
            val intent = Bundle()
            intent.putString("conversationId", conversationId)
            intent.putString("userId", userId)
            fragment.setArguments(intent)
            return fragment
        }
    }

    /**
     * Back from one member's messages (GroupMembersFilterActivity): the back stack has taken this
     * list away, so the toolbar gets the screen's own title back.
     */
    fun onBackPressed() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = activity?.title
    }

    override fun onMessageClick(message: Message) {
        KeyboardUtils.hideKeyboard(getActivity())
        // Opens the conversation at the tapped message, passing the message's secure flag.
        startActivity(ChatWindowActivity.createIntent(getContext(), false, conversationId, message.id, message.isSecure))
    }


}
