/*
 * Rx mapper that adds a "Search more" footer to a search result list when the list is not empty
 * but is shorter than the limit in config. The limit and the label sit in Ref holders, so each
 * call reads their current values.
 */
package unnamed

import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class SearchFooterAppender<T : Any, R>(val config: Ref.IntRef, val footerLabel: Ref.ObjectRef<String?>) : Function<T, R> {

    fun appendFooter(list: MutableList<SearchResult>):MutableList<SearchResult>{
        // Example: with config.element at 10, a list of 4 results gets a footer and becomes 5
        // long; empty lists and lists of 10 or more are left unchanged.
        if(!list.isEmpty()&&list.size<config.element)
            list.add(

                SearchResult.createFooter(
                    "Search more",
                    7,
                    footerLabel.element ?: "",
                    FooterType.SEARCH_MORE_FOOTER.getId()
                )

            )
        return list
    }

    // Appends the footer to the given list itself and returns that same list
    override fun apply(o: T): R {
        // Unchecked casts: the input must be a MutableList<SearchResult>, or a ClassCastException
        // is thrown.
        return appendFooter(o as MutableList<SearchResult>) as R
    }

}
