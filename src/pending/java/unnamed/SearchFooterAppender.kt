package unnamed

class SearchFooterAppender<T, R>(val config: xfc, val footerLabel: yfc<String?>) : sXb<T, R> {

    fun appendFooter(list: MutableList<SearchResult>):MutableList<SearchResult>{
        if(!list.isEmpty()&&list.size<config.a)
            list.add(

                SearchResult.createFooter(
                    "Search more",
                    7,
                    footerLabel.a,
                    FooterType.SEARCH_MORE_FOOTER.id
                )

            )
        return list
    }

    // Appends the footer to the given list itself and returns that same list
    override fun apply(o: T): R {
        return appendFooter(o as MutableList<SearchResult>) as R
    }

}
