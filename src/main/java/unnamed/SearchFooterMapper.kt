/*
 * Appends a "Search more" footer when more results remain, counting delivered results in the
 * repository's pageSize. total and the footer text arrive as Ref holders, so their values at apply
 * time are used. The list is changed in place and returned.
 */
package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

class SearchFooterMapper(private val owner: SearchRepositoryImpl,
                         private val total: IntRef,
                         private val footerViewType: Int,
                         private val footerTextHolder: ObjectRef<String>) : Function<MutableList<SearchResult>, MutableList<SearchResult>> {

  fun addSearchFooter(results: MutableList<SearchResult>): MutableList<SearchResult> {
    if (!results.isEmpty()) {
      owner.pageSize = owner.pageSize + results.size
      // Example: pageSize 10 plus 10 results gives 20; with total 35 a footer follows, and with
      // total 20 none does.
      if (total.element > owner.pageSize) {
        results.add(SearchResult
            .createFooter("Search more",
                footerViewType,
                footerTextHolder.element,
                FooterType.SEARCH_MORE_FOOTER.getId()))
      }
    }
    return results
  }

  override fun apply(results: MutableList<SearchResult>): MutableList<SearchResult> {
    addSearchFooter(results)
    return results
  }
}
