package unnamed

import com.elrelix.chat_implementation.models.conversation.Conversation
import com.elrelix.chat_implementation.models.messages.Message
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import retrofit2.Response
import java.util.concurrent.Callable

// Steps of SearchRepositoryImpl's chains that no file holds, written from their calls there.

/** One page of connected (isSafe) or other people for the query, from the given cursor. */
class ContactSearchRequestMapper(private val query: String, private val isSafe: Boolean, private val cursor: String) :
    Function<String, ObservableSource<Response<ResultsPage>>> {
    override fun apply(token: String): ObservableSource<Response<ResultsPage>> =
        ServiceFactory.getApiService().searchConversations(query, isSafe, cursor)
}

/** The list that the local and support results are collected into. */
object ResultListSupplier : Callable<MutableList<SearchResult>> {
    override fun call(): MutableList<SearchResult> = ArrayList()
}

/** Connected people first, then the others, in one list. */
object ResultListsJoiner : BiFunction<List<SearchResult>, List<SearchResult>, ArrayList<SearchResult>> {
    override fun apply(connected: List<SearchResult>, others: List<SearchResult>): ArrayList<SearchResult> =
        ArrayList<SearchResult>(connected).also { it.addAll(others) }
}

/** Matched messages as one row per conversation with its count of matches. */
object ChatItemMapper : Function<List<Message>, List<SearchResult>> {
    override fun apply(messages: List<Message>): List<SearchResult> =
        messages.groupBy { it.conversationId }.mapNotNull { (id, found) ->
            ChatRealmRepository.getConversationById(id)?.let { SearchResult.createFromMessage(it, found.size) }
        }
}

/** The "Groups" section (code 2) of the local results. */
fun configForConversation(repository: SearchRepositoryImpl, query: String): Function<ArrayList<SearchResult>, ArrayList<SearchResult>> =
    Function { addSection(it, "Groups", "More Groups", 2, repository.findGroupConversationsByName(query)) }

/** The "Chats" section (code 3, one-to-one conversations) of the local results. */
class MessagesSectionMapper(private val repository: SearchRepositoryImpl, private val query: String) :
    Function<ArrayList<SearchResult>, ArrayList<SearchResult>> {
    override fun apply(t: ArrayList<SearchResult>): ArrayList<SearchResult> =
        addSection(t, "Chats", "More Chats", 3, repository.findOneToOneConversationsByName(query))
}

/** Header, at most three conversations and a "More" footer, as the other local sections do. */
private fun addSection(list: ArrayList<SearchResult>, title: String, more: String, code: Int, found: List<Conversation>): ArrayList<SearchResult> {
    if (found.isNotEmpty()) {
        list.add(SearchResult.createHeader(title))
        found.take(3).forEach { list.add(SearchResult.createFromObj(it)) }
        if (found.size > 3) list.add(SearchResult.createFooter(more, code, "", FooterType.MORE_RESULT_FOOTER.getId()))
    }
    return list
}
