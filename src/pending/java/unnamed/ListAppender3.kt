package unnamed

class ListAppender3<T>(private val target: ArrayList<SearchResult>) : Consumer<ArrayList<SearchResult>> {

    @Throws(Exception::class)
    override fun accept(objects: ArrayList<SearchResult>) {

        // Empty batches are skipped; non-empty ones are appended to the shared target list.
        if (objects.isNotEmpty()) {
            target.addAll(objects)
        }
    }
}
