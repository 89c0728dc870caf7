/*
 * Shows message search results for one conversation in a vertical list. The conversation id
 * travels in the arguments Bundle set by newInstance. The adapter is built in onCreate and
 * attached in onViewCreated, and results arrive through the SearchResultsListener callback.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalviria.R
import com.jalviria.ui.chat.options.search.ConversationSearchActivity
import com.elrelix.chat_implementation.models.messages.Message

import kotlinx.android.synthetic.main.fragment_conversation_search.*

/**
 * A simple [androidx.fragment.app.Fragment] subclass.
 * Use the [ConversationSearchFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class ConversationSearchFragment : BaseFragment(), ConversationSearchActivity.SearchResultsListener {

    // Null until onCreate finds a context; it stays null if none is attached then.
    private var adapter: SearchResultAdapter? = null
    // Empty until read from the arguments; a missing key also leaves it empty.
    private var conversationId: String = ""

    // Needs the inflated view and should run after onCreate, or the list gets a null adapter.
    fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_conversation_search, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read only on first creation; after a recreation from saved state, the id
        // keeps its initial empty value.
        if (savedInstanceState == null) {
            arguments?.let { arg -> readConversationId(arg) }
        }
        adapter = context?.let { context -> SearchResultAdapter(context) }

    }

    private fun readConversationId(args: Bundle) {
        conversationId = args.getString("conversationId", "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()

    }

    // Does nothing if the adapter was never created.
    override fun onSearchResults(query: String, messages: List<Message>) {
        adapter?.setSearchResults(query, messages)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ConversationSearchFragment.
         */
        fun newInstance(conversationId: String): ConversationSearchFragment {
            return ConversationSearchFragment().apply {
                arguments = Bundle().apply {
                    putString("conversationId", conversationId)
                }
            }
        }
    }
}
