package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalviria.R
import com.jalviria.ui.chat.options.SettingsActivity
import com.jalviria.ui.conversation.ChatWindowActivity
import com.jalviria.ui.search.ShowMoreResultsActivity
import com.jalviria.ui.search.searchMessages.searchMessagesResult.SearchMessagesResultActivity

/**
 * The "search all" results pane of the search screen (NewSearchActivity), fed with its debounced
 * query: SearchPresenter's stored results, then the server's through the "search on" row; a
 * footer opens the rest of its section on ShowMoreResultsActivity. Written from its callers and
 * from ShowMoreResultsActivity, the other view of the same presenter.
 */
class SearchAllFragment : Fragment(), ChatView2, ContactPickerView {

    /** The last query the search screen handed on. */
    var query: String = ""
        private set
    private lateinit var presenter: SearchPresenter
    lateinit var searchAllAdapter: SearchResultAdapter2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_search_all, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        searchAllAdapter = SearchResultAdapter2(requireContext(), this)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = searchAllAdapter
        presenter = SearchPresenter(this, SearchRepositoryImpl())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.release()
    }

    fun setQuery(query: String) {
        this.query = query
        presenter.search(query)
    }

    override fun showItems(items: List<SearchResult>) {
        searchAllAdapter.appendResults(items)
    }

    override fun showContent() {
        searchAllAdapter.removeLoadMoreFooter()
    }

    override fun showNoResults() {
        requireView().findViewById<TextView>(R.id.noResultText).visibility = View.VISIBLE
    }

    override fun hideNoResults() {
        requireView().findViewById<TextView>(R.id.noResultText).visibility = View.GONE
    }

    override fun showLoading() {
        searchAllAdapter.replaceResults(emptyList())
        hideNoResults()
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showError(message: String) {
        ToastUtils.showToast(message, 0)
    }

    override fun showMessage(message: String) {
        startActivity(SearchMessagesResultActivity.createIntent(requireContext(), message, query))
    }

    override fun openConversation(id: String, isSecret: Boolean) {
        startActivity(ChatWindowActivity.createIntent(requireContext(), true, id, isSecret))
    }

    override fun openUserSettings(userId: String) {
        startActivity(SettingsActivity.createIntent(requireContext(), userId, false))
    }

    /** The "search on" row (0) searches the server here; a section's footer opens its other results. */
    override fun onCursorChanged(limit: Int, nextCursor: String) {
        if (limit == 0)
            presenter.loadSearchPage(query, limit, nextCursor)
        else
            startActivity(ShowMoreResultsActivity.createIntent(requireContext(), limit, query, 0, nextCursor))
    }

    /** A person's connect button: the request is accepted, the row shows it sent (ToggleCallback). */
    override fun onConnectRequested(userId: Int) {
        presenter.acceptContactRequest(userId, ToggleCallback(this, userId))
    }

    /** A phone contact's invite button: the row shows "Sending" while the e-mail invitation goes out. */
    override fun onInviteRequested(searchResult: SearchResult) {
        searchAllAdapter.setStateByEmail(searchResult.email)
        presenter.addContact(searchResult, EmailVerificationTask(this, searchResult))
    }

    override fun onSearchResultSelected2(searchResult: SearchResult) {
        presenter.onSearchResultSelected(searchResult)
    }

    companion object {
        fun newInstance(): SearchAllFragment = SearchAllFragment()
    }
}
