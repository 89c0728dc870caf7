/*
 * Appends a search-more footer to a list that is non-empty and shorter than the limit. It changes
 * and returns that same list, and reads the limit and footer text through refs at call time.
 */
package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class SearchFooterAppender(val limit: Ref.IntRef, val footer: Ref.ObjectRef<String>) : Function<MutableList<SearchResult>, MutableList<SearchResult>> {
	override fun apply(it: MutableList<SearchResult>): MutableList<SearchResult> {
		return appendSearchFooter(it)
	}

	fun appendSearchFooter(it: MutableList<SearchResult>): MutableList<SearchResult> {
		// With limit 10, 4 results become 5 with the footer; 0 or 10 results stay unchanged.
		if (it.isNotEmpty() && it.size < limit.element) {
			it.add(
					SearchResult.createFooter("Search more", 8, footer.element, FooterType.SEARCH_MORE_FOOTER.id)
			)
		}
		return it
	}
}
