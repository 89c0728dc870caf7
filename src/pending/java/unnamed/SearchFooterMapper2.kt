/*
 * Rx mapper that adds each non-empty page of conversation results to the view model's running
 * pageSize and appends a Search more footer while the pagination value exceeds that total.
 */
package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class SearchFooterMapper2(private val viewModel: SearchRepositoryImpl,
                          private val pagination: Ref.IntRef,
                          private val footerPosition: Int,
                          private val searchLabel: Ref.ObjectRef<String>) :
        Function<MutableList<ConversationSummary>, MutableList<ConversationSummary>> {
    // Append the footer to the results
    fun appendSearchFooter(it: MutableList<ConversationSummary>): MutableList<ConversationSummary> {
        // An empty page changes nothing: pageSize stays and no footer is added.
        if (it.isNotEmpty()) {
            viewModel.pageSize = viewModel.pageSize + it.size
            // For example, pageSize 20 plus a page of 10 gives 30; pagination 50 adds the footer,
            // while pagination 30 does not.
            if (pagination.element > viewModel.pageSize) {
                it.add(ConversationSummary.createFooter("Search more", footerPosition,
                        searchLabel.element, FooterType.SEARCH_MORE_FOOTER.id))
            }
        }
        return it
    }

    @Throws(Exception::class) override fun apply(t: MutableList<ConversationSummary>): MutableList<ConversationSummary> {
        // The list is changed in place, and apply returns that same instance.
        appendSearchFooter(t)
        return t
    }
}
